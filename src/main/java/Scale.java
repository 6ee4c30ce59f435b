/*
 * Maps notes onto a scale by adding an offset from scaleData that is chosen by each note's
 * position relative to key. mapToScale first moves min and max onto the scale, then maps each
 * Integer note and clamps it to those bounds. Non-Integer entries are copied unchanged.
 */
import java.util.ArrayList;

public class Scale implements ScaleMap{

int[] scaleData;
int key;

  public Scale (int[] scaleData, int key)
  {
   this.scaleData = scaleData;
   this.key = key;
  }

  @Override
  public ArrayList mapToScale(ArrayList notes, int min, int max)
  {
   ArrayList newNotes = new ArrayList();
   if (notes.size() == 0)
    return newNotes;

    //first scale min and max
    int actualMin = min;
    int actualMax = max;
    int mod = scaleData.length;

    boolean done = false;
    int addOn = 0;
    while(!done)
    {
     actualMin = scaleNote(actualMin, mod);
     // A mapped minimum below min makes the loop retry from min+1, min+2 and so on until a value
     // maps at or above min.
     if(actualMin < min )
     {
      addOn ++;
      actualMin = min+addOn;
     }
     else if(Math.abs(addOn) > scaleData.length)
     {
      actualMin = min;
      done = true;

     }
     else
      done = true;
    }

    done = false;
    addOn = 0;
    while(!done)
    {
      actualMax = scaleNote(actualMax, mod);
      if(actualMax > max)
      {
       addOn --;
       actualMax = max+addOn;
      }
      else if(Math.abs(addOn) > scaleData.length)
      {
        actualMax = max;
        done = true;
      }
      else
        done = true;
   }

   for(int i = 0; i < notes.size(); i ++)
   {
      if(notes.get(i) instanceof Integer)
       {
        int tempNote = ((Integer)notes.get(i)).intValue();
        // -1 is kept unmapped and is exempt from the lower clamp, although it can still be raised
        // by the upper clamp.
        if(tempNote !=-1)
        {
          tempNote = scaleNote(tempNote, mod);
        }
        if(tempNote< actualMin && tempNote!=-1){
          tempNote = actualMin;
        }else if(tempNote > actualMax){
          tempNote = actualMax;
        }
        newNotes.add(new Integer(tempNote));
      }
      else
        newNotes.add(notes.get(i));
   }
   return newNotes;
  }

  public int scaleNote(int num, int mod)
  {
    int shiftedData = num - key ;
    // The double modulo keeps the position in 0..mod-1 even for negative values: with key 0 and 12
    // entries, note -1 gives position 11 and then adds scaleData[11].
    int remainder = ((shiftedData % mod) + mod) % mod;
    if(remainder < scaleData.length && remainder >=0)
      shiftedData += scaleData[remainder];

    return shiftedData + key;
  }

  @Override
  public String toString()
  {
    String output = "";
    for(int i = 0; i < scaleData.length; i ++)
    {
      output += (scaleData[i] + ", ");
    }
    return "key: " + key + " scale data: " + output;
  }

}
