/*
 * Produces sine samples taken every 11 degrees starting at 0, scaled by 100 and truncated toward
 * zero to longs, so the values lie between -100 and 100.
 */
import java.util.ArrayList;

public class SineSequence implements DataSet
{

   @Override
   public ArrayList getValues(int numberOfValues)
   {
      ArrayList<Long> ret = new ArrayList<Long>();
      if(numberOfValues < 0)
         return ret;

      // i counts degrees, so element 1 is 100*sin(11°), about 19.08, which is stored as 19.
      for(int i = 0; i < numberOfValues * 11; i += 11)
      {
         ret.add((long)(100 * Math.sin((Math.toRadians(i)))));
      }
      return ret;
   }

   @Override
   public String blurb()
   {
      return "Sine is a trigonometric function used to calculate sides and angles of triangles. It's graph generates a repeating wave pattern";
   }

   @Override
   public long maxLength()
   {
      return Long.MAX_VALUE;
   }
}
