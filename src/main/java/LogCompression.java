import java.util.ArrayList;

/*
 * Class that scales large datasets down
 * so that the differences in the smaller
 * values remain and the larger values
 * also maintain some differences
 */

public class LogCompression implements DistributionAlgorithm{

	/*
	 * The way to scale these large datasets is 
	 * to take the natural logarithm of the current values.
	 * Logs are defined on (0,inf), so we get the difference of 
	 * the current value and the minimum value of the dataset and
	 * add 1 to get away from 0. That is:
	 * 
	 * X = param - min + 1
	 * 
	 * Natural log is then applied to all the values.
	 * We then scale these values by dividing the new values by
	 * the largest one and multiplying by the size of the
	 * target range, and shift them up by the minimum
	 */
	public static ArrayList<Integer> transform(ArrayList<Long> currentData, int minimum, int maximum)
	{
		ArrayList<Integer> ret = new ArrayList<Integer>();
		if (currentData == null)
			return ret;
		
		ArrayList<Double> midVals = new ArrayList<Double>();
		Double dMin = new Double(Double.MAX_VALUE);
		Double dMax = Double.MIN_VALUE;

		//get the minimum value of the dataset
		for (int i = 0; i < currentData.size(); i++)
		{
			if (currentData.get(i) < dMin.longValue())
				dMin = (double)currentData.get(i);
		}
		
		//shift values
		for (int i = 0; i < currentData.size(); i++)
			midVals.add((currentData.get(i) - dMin + 1));
		
		//apply natural log
		for (int i = 0; i < midVals.size(); i++)
		{
			midVals.set(i, Math.log(midVals.get(i)));
			if (midVals.get(i)> dMax)
				dMax = midVals.get(i);
		}
		
		//scale to range
		for (int i = 0; i < midVals.size(); i++)
			midVals.set(i, midVals.get(i) * (maximum-minimum) / dMax);
		
		for (int i = 0; i < midVals.size(); i++)
			ret.add((int)Math.round(midVals.get(i)) + minimum);
		return ret;
	}

    //Utility method for more intuitive reference to this algo
    public ArrayList distributeValues(ArrayList values, int minimum, int maximum)
    {
        return transform(values, minimum, maximum);
    }

	
	
}
