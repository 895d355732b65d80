package BelroRio;

/**
 * Formats messages through a Translator in the default locale.
 */
public class Localizer
{
	public static final String defaultLocale = "en";

	/**
	 * Puts the params in place of {0}, {1}, ... (plain text otherwise, so an apostrophe stays).
	 */
	public static String format(Translator translator, String msg, Object... params)
	{
		String s = translator.translate(defaultLocale, msg);
		for (int i = 0; i < params.length; i++)
		{
			s = s.replace("{" + i + "}", String.valueOf(params[i]));
		}
		return s;
	}

	public static ExcelException createException(Translator translator, String errorCode, String msg, Object... params)
	{
		return new ExcelException(errorCode, format(translator, msg, params));
	}
}
