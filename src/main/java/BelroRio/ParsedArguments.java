package BelroRio;

import java.util.HashMap;

/**
 * The options given on the command line, each with its value ("" for an option without one).
 */
public class ParsedArguments extends HashMap<String, String>
{
	public boolean has(String option)
	{
		return containsKey(option);
	}
}
