/*
 * Supplies a data set whose elements are the single digits of a fixed digit string, read from its
 * start and widened to Long. getValues delegates to the static createList, which reads the string
 * returned by phi().
 */
import java.util.ArrayList;

public class PhiSequence implements DataSet
{
    public static ArrayList<Long> createList(int length)
    {
        // Requests above 1000 are rejected, which matches maxLength; a zero or negative length
        // passes this check and yields an empty list because the loop below never runs.
        if (length > 1000)
            throw new IndexOutOfBoundsException("Phi lengths greater than 1000 not supported");

        ArrayList<Long> newData = new ArrayList<Long>();
        String phi = phi();
        for (int i = 0; i < length; i++)
        {
            // getNumericValue turns a digit character into its value, so the character '6' becomes
            // 6; element i of the result is character i of the string.
            int phiDigit = Character.getNumericValue(phi.charAt(i));
            newData.add(Long.valueOf(phiDigit));
        }
        return newData;
    }

    @Override
    public ArrayList getValues(int numberOfValues)
    {
        return createList(numberOfValues);
    }

    @Override
    public String blurb()
    {
        return "Phi, or the golden ratio, is usesd throughout mathematics and the arts. It is named after the ancient Greek sculptor Phidias. Mathematically it can be described as  phi = (a+b)/a = a/b. This set uses each individual digit of phi as the elements";
    }

    @Override
    public long maxLength()
    {
        return 1000;
    }

    /**
     * @return The digits of phi, without the decimal point
     */
    private static String phi()
    {
        String phi = "";
        // The digits are stored as one literal with no decimal point, so index 0 is the leading
        // '1' and every later index is the next digit in order.
        phi+="1618033988749894848204586834365638117720309179805762862135448622705260462818902449707207204189391137484754088075386891752126633862223536931793180060766726354433389086595939582905638322661319928290267880675208766892501711696207032221043216269548626296313614438149758701220340805887954454749246185695364864449241044320771344947049565846788509874339442212544877066478091588460749988712400765217057517978834166256249407589069704000281210427621771117778053153171410117046665991466979873176135600670874807101317952368942752194843530567830022878569978297783478458782289110976250030269615617002504643382437764861028383126833037242926752631165339247316711121158818638513316203840052221657912866752946549068113171599343235973494985090409476213222981017261070596116456299098162905552085247903524060201727997471753427775927786256194320827505131218156285512224809394712341451702237358057727861600868838295230459264787801788992199027077690389532196819861514378031499741106926088674296226757560523172777520353613936";
        return phi;
    }
}
