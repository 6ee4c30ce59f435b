/*
 * Wraps a caller-supplied list of longs as a data set.
 */
import java.util.ArrayList;

public class UserDefinedSet implements DataSet
{
   private ArrayList<Long> values;

   /**
   * Constructs a user defined set
   * @param vals The values belonging to the set
   */
   public UserDefinedSet(ArrayList<Long> vals)
   {
      values = vals;
   }

   @Override
   public ArrayList getValues(int numberOfValues)
   {
      // Zero returns the stored list itself, not a new one; larger counts repeat the values
      // cyclically, so three values asked for five give v0, v1, v2, v0, v1.
      if(numberOfValues == 0)
         return values;
      ArrayList list = new ArrayList();
      for (int i = 0; i < numberOfValues; i++)
      {
         list.add(values.get(i%values.size()));
      }
      return list;
   }

   @Override
   public String blurb()
   {
      return "This set allows the user to input their own values for transformation";
   }

   @Override
   public long maxLength()
   {
      return Long.MAX_VALUE;
   }
}
