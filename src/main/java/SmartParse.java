/*
 * Extracts numbers from free text by scanning it one character at a time and tracking the start
 * and end of a run of digits, minus signs and dots. A run ends at any other character, at a second
 * minus or dot, or at the end of the text. Each finished run is parsed as a double; runs that fail
 * to parse are reported on the console and skipped.
 */
import java.util.ArrayList;

public class SmartParse
{
	//will return an ArrayList of doubles
	public static ArrayList<Double> parse(String data)
	{
		ArrayList<Double> result = new ArrayList<Double>();
		data = data.replaceAll("\u00ef\u00bf\u00bd","-");
		String[] longParse = data.split("");
		int start = 0;
		boolean caught = false;
		boolean caught_dot = false;
		int end = 0;

		for(int i=0; i < longParse.length; i++)
		{
			if(longParse[i].matches("[0-9\\-\\.]"))	//is a number or a - or a .
			{
				if(caught == false)
				{
					start = i;
					caught = true;
				}
				else if(longParse[i].matches("[\\-]") || (longParse[i].matches("[\\.]") && caught_dot == true))
				{
					try
					{
						result.add(Double.parseDouble(data.substring(start, end)));
					}
					catch(Throwable e)
					{
						System.out.println("caught Error in smart parse, continued");
					}


					// The minus or dot that ended the run is dropped, so "3-4" yields 3 and then
					// 4.
					caught = false;
					caught_dot = false;
				}
				else if(longParse[i].matches("[\\.]"))
				{
					caught_dot = true;
				}

				end = i + 1;
			}
			else
			{
				if(caught == true)
				{
					try
					{
						result.add(Double.parseDouble(data.substring(start, end)));
					}
					catch(Throwable e)
					{
						System.out.println("caught Error in smart parse, continued");
					}


					caught = false;
					caught_dot = false;
				}
				else
				{
					start = i;
				}
			}
		}

		//if the last lines are a number, grab it.
		if(caught == true)
		{
			try
			{
				result.add(Double.parseDouble(data.substring(start, end)));
			}
			catch(Throwable e)
			{
				System.out.println("caught Error in smart parse, continued");
			}


		}

		return result;
	}
}
