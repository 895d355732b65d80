package BelroRio;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A spreadsheet search pattern: ? is any character, * any run of characters, ~ takes the next
 * character as it is.
 */
class TextPattern
{
    private final Pattern pattern;
    private final boolean anchored;

    TextPattern(TextComparison comparison, String text, boolean ignoreCase, boolean anchored)
    {
        StringBuilder regex = new StringBuilder();
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            if (c == '~' && i + 1 < text.length())
                regex.append(Pattern.quote(String.valueOf(text.charAt(++i))));
            else
                regex.append(c == '?' ? "." : c == '*' ? ".*?" : Pattern.quote(String.valueOf(c)));
        }
        pattern = Pattern.compile(regex.toString(), Pattern.DOTALL | (ignoreCase ? Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE : 0));
        this.anchored = anchored;
    }

    /**
     * Where the first match at or after start begins (at start itself when anchored), or -1; a
     * start outside the text finds nothing.
     */
    int indexIn(String text, int start)
    {
        if (start < 0 || start > text.length())
            return -1;
        Matcher m = pattern.matcher(text).region(start, text.length());
        return (anchored ? m.lookingAt() : m.find()) ? m.start() : -1;
    }
}
