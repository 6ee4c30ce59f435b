/**
* Data for the Scale allowing easy switching of scales
* @see Scale
* @see ScaleFactory
*/
public class ScaleData{

  public String name;
  public int[] scaleData;

  public ScaleData(String name, int[] scaleData)
  {
    this.name = name;
    this.scaleData = scaleData;
  }
}
