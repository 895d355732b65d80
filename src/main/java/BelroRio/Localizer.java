package BelroRio;

import java.util.Arrays;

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
		String[] texts = Arrays.stream(params).map(String::valueOf).toArray(String[]::new);
		return StringUtils.replace(translator.translate(defaultLocale, msg), texts);
	}

	public static ExcelException createException(Translator translator, String errorCode, String msg, Object... params)
	{
		return new ExcelException(errorCode, format(translator, msg, params));
	}
}
