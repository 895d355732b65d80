/*
 * List function that requires no arguments and whose separator is a comma.
 */
package BelroRio;

class ListSeparatorFunction extends ListFunctionBase
{
	@Override
	public int getMinArgs()
	{
		return 0;
	}

	@Override
	public String getSeparator()
	{
		return ",";
	}
}
