/*
 * Declares how a list of notes is mapped onto a scale within bounds.
 */
import java.util.ArrayList;

public interface ScaleMap{

  public ArrayList mapToScale(ArrayList notes, int min, int max);

}
