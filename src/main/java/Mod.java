import java.util.ArrayList;

public class Mod implements DistributionAlgorithm{
	
	
	// Mods an array of numbers to a given range
	
	public static ArrayList<Integer> transform(ArrayList<Long> currentData, int min, int max) {
		
		ArrayList<Integer> newData = new ArrayList<Integer>();
		
		if (currentData.size() == 0) return newData;
		
		int shift = min;
		int modNum = (max - min) + 1;
		
		for (int i = 0; i < currentData.size(); i ++) {
			long shiftedData = currentData.get(i);
			int moddedData = (int) (shiftedData % modNum);
			// Negative remainders count down from max, others count up from min
			if (moddedData < 0) {
				newData.add(new Integer(max + 1 + moddedData));
			} else {
				newData.add(new Integer(moddedData + shift));
			}
		}
		
		return newData;
		
	}

	@Override
	public ArrayList<Integer> distributeValues(ArrayList currentData, int min, int max) {
		return transform(currentData, min, max);
	}

}
