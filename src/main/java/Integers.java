/*
 * Supplies 0, 1, 2 and so on as Long values, one per requested count; a negative count gives an
 * empty list.
 */
import java.util.ArrayList;

public class Integers implements DataSet{


	public ArrayList getValues(int numberOfValues)
	{
		ArrayList<Long> ret = new ArrayList<Long>();
		if (numberOfValues < 0)
			return ret;
		for (int i = 0; i < numberOfValues; i++)
			ret.add(new Long(i));
		return ret;
	}
	
	public String blurb()
	{
		return "Consecutive integers beginning with 0";
	}
	
	public long maxLength()
	{
		return Long.MAX_VALUE;
	}


}
