import java.util.ArrayList;

public class Div implements DistributionAlgorithm {

	/*
	 * Scales the numbers from currentData to fit 
	 * between the minimum and maximum range.
	 * Scaling is done by: float rangeScale = (float)targetRange / dataRange
	 * Shifting is done by getting the difference between dataMin and the
	 * current value and adding this shifted value and minimum to the newly scaled value
	 */
	public static ArrayList<Integer> transform(ArrayList<Long> currentData, int minimum, int maximum)
	{
		ArrayList<Integer> newData = new ArrayList<Integer>();
		if (currentData.size() == 0)
			return newData;
		
		long dataMin, dataMax;
		dataMax = dataMin = currentData.get(0);
		for (int i = 0; i < currentData.size(); i++)
		{
			if (dataMax < currentData.get(i))
				dataMax = currentData.get(i);
			else if (dataMin > currentData.get(i))	
				dataMin = currentData.get(i);
		}
			
		
		int targetRange = maximum - minimum;
		long dataRange = dataMax - dataMin;
	
		long shiftedData;
		float rangeScale = (float)targetRange / dataRange;
	
		for (int i = 0; i < currentData.size(); i++)
		{
			shiftedData = currentData.get(i) - dataMin;
			newData.add(Math.round(shiftedData * rangeScale) + minimum);
		}
		return newData;
	}

    //Utility method for somewhat more intuitive access to div
    public ArrayList distributeValues(ArrayList values, int minimum, int maximum)
    {
        return transform(values, minimum, maximum);
    }
}
