import java.util.ArrayList;

/**
* Creates a list of integers < length, each one raised to the provided power
*/
public class PowersSequence implements DataSet
{

   private int power;

   /**
   * Construct a PowerSequence object
   * @param pow What power the Sequence is set to generate
   */
   public PowersSequence(int pow)
   {
      power = pow;
   }

   /**
   * Sets the power of the sequence
   * @param pow What power to use
   */
   public void setPower(int pow)
   {
      power = pow;
   }


   /**
   * Static version: creates a list of integers < length, each one raised to the provided power
   * @return ArrayList of Long values
   */
   public static ArrayList<Long> createList(int length, int power)
   {
      ArrayList<Long> newData = new ArrayList<Long>();
      for(int i = 0; i < length; i ++)
      {
         newData.add(new Long((long)Math.pow(i, power)));
      }
      return newData;
   }

   @Override
  public ArrayList getValues(int numberOfValues)
   {
      return createList(numberOfValues, power);
   }

   @Override
  public String blurb()
   {
      return "This set uses integers 0 to N raised to the power provided";
   }

   @Override
  public long maxLength()
   {
    return 3000;
   }

}
