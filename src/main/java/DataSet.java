import java.util.ArrayList;

/*
 * The class implements a "list"
 * of some type of data from which 
 * the user can get numbers from.
 * There is no "material" size of 
 * this list, since it is possible
 * that the user can request more numbers
 * than the "physical" size of the list.
 */
public interface DataSet 
{

	/* 
	 * 	Retrieves a specific amount of
	 *	numbers from the data set. If 
	 * the parameter is less than 0 the
	 * list returned will be empty.
	 */
    public ArrayList getValues(int numberOfValues);

    /* 
     * Gives a paragraph length description of what
     * data the values represent, how they are ordered,
     * and the origin of the set
     */
    public String blurb();

    //Returns the largest number of elements the set can return
    public long maxLength();
}
