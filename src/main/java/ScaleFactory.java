import java.util.ArrayList;

/**
* Easy creation of scales
* @see Scale
* @see ScaleData
*/
public class ScaleFactory{

  private static ArrayList<ScaleData> scales;

  private static boolean firstUse = true;

  /**
  * Returns all available Scale names
  * @return An array of all available Scale names
  */
  public static String[] getScaleNames()
  {
    if(firstUse)
      initValues();

    String[] names = new String[scales.size()];
    for(int i = 0; i < scales.size(); i ++)
    {
      names[i] = scales.get(i).name;
    }
    return names;
  }

  /**
  * Initializes all of the values. This allows the constants to live in one place here and not be instantiated until it is first needed
  */
  private static void initValues()
  {
    firstUse = false;
    // list of scale data
    scales = new ArrayList<ScaleData>();
    scales.add(new ScaleData("Blues",new int[]{0,2,1,0,1,0,0,0,-1,1,0,1}));
    scales.add(new ScaleData("Chromatic",new int[]{0}));
    scales.add(new ScaleData("Major",new int[]{0,1,0,1,0,0,1,0,1,0,1,0}));
    scales.add(new ScaleData("Minor",new int[]{0,1,0,0,1,0,1,0,0,-1,0,1}));
    scales.add(new ScaleData("Pentatonic1",new int[]{0,1,0,1,0,-1,1,0,1,0,-1,1}));
    scales.add(new ScaleData("Pentatonic2",new int[]{0,-1,1,0,1,0,1,0,-1,1,0,1}));
    scales.add(new ScaleData("WholeTone",new int[]{0,1,0,1,0,1,0,1,0,1,0,1}));
  }

  /**
  * Returns a Scale of the provided name and key
  * @return a scale with the name and key passed in, or a chromatic scale in that key if no scale has that name.
  */
  public static Scale createScale(String scaleName, int key)
  {
    if(firstUse)
      initValues();

    Scale tempScale = new Scale(new int[] {0}, key);
    for(int i = 0; i< scales.size(); i ++)
     if(scales.get(i).name.compareToIgnoreCase(scaleName)==0)
      tempScale = new Scale(scales.get(i).scaleData, key);
    return tempScale;
  }
}
