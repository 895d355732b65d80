package BelroRio;

/**
 * Gives a message's text in a locale.
 */
public interface Translator
{
	String translate(String locale, String msg);
}
