package BelroRio;

import java.util.regex.Pattern;

/**
 * Builds a string of name=value pairs separated by semicolons.
 */
public class CookieBuilder {

    private static Pattern valuePattern = Pattern.compile("^[^\"'=;\\s\\p{Cc}]*$");
    private StringBuilder buffer = new StringBuilder();

    /**
     * Adds a name value pair to the string.
     *
     * @param name  Item name.
     * @param value Item value.
     */
    public void append(String name, String value) {
        appendPair(buffer, name, value);
    }

    /**
     * Returns the built string.
     *
     * @return Parameter string.
     */
    public String build() {
        return buffer.toString();
    }

    /**
     * Resets the builder to an empty parameter string.
     */
    public void reset() {
        buffer = new StringBuilder();
    }

    private static void appendPair(StringBuilder buffer, String name, String value) {
        if (name == null)
            return;

        // A separator is added only when the buffer does not already end with ';'.
        if ((buffer.length() > 0) && (buffer.charAt(buffer.length() - 1) != ';'))
            buffer.append(";");

        // '=' in a name is doubled, so the first single '=' marks where the name ends.
        buffer.append(name.replaceAll("=", "=="));
        buffer.append("=");

        // A null value writes just "name=".
        if (value != null) {
            // A value stays bare only if it has no quotes, '=', ';', whitespace or control
            // characters, and an empty value becomes ''. For example, a"b gives 'a"b', and it's
            // gives "it's".
            if (valuePattern.matcher(value).find()) {
                buffer.append((value.equals("") ? "''" : value));
            } else if ((value.indexOf('"') > -1) && (value.indexOf('\'') == -1)) {
                buffer.append('\'');
                buffer.append(value);
                buffer.append('\'');
            } else {
                buffer.append('"');
                buffer.append(value.replaceAll("\"", "\"\""));
                buffer.append('"');
            }
        }
    }
}
