package BelroRio;

import java.util.Base64;

/**
 * Static string helpers.
 */
public class StringUtils {
    public static final String LINE_SEPARATOR = System.getProperty("line.separator");

    /** format with each {i} replaced by params[i]. */
    public static String replace(String format, String... params) {
        for (int i = 0; i < params.length; i++) format = format.replace("{" + i + "}", params[i]);
        return format;
    }

    public static String join(String separator, String[] parts) {
        return String.join(separator, parts);
    }

    /** The object's class name without its package. */
    public static String getClassName(Object o) {
        return o.getClass().getSimpleName();
    }

    /** The number, or the default when it is empty or not a number. */
    public static double toDouble(String s, double defaultValue) {
        try {
            return Double.parseDouble(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The number, or the default when it is empty or not a number. */
    public static long toLong(String s, long defaultValue) {
        try {
            return Long.parseLong(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** The number in plain digits without trailing zeros: 9.0 as "9", 0.5 as "0.5". */
    public static String formatNumber(double d) {
        return Double.isNaN(d) || Double.isInfinite(d) ? String.valueOf(d) : new java.math.BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    /** One byte a character (ISO-8859-1). */
    public static byte[] toBytes(String s) {
        return s.getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** One character a byte (ISO-8859-1). */
    public static String fromBytes(byte[] b) {
        return new String(b, java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** A letter, digit or underscore. */
    public static boolean isNameChar(char c) {
        return Character.isLetterOrDigit(c) || c == '_';
    }

    /** Digits only: a number literal so far. */
    public static boolean isLiteral(String s) {
        return !isEmpty(s) && s.chars().allMatch(Character::isDigit);
    }

    /** The character code as _xHHHH_. */
    public static String encodeChar(int code) {
        return String.format("_x%04X_", code);
    }

    /**
     * Whether s holds an unescaped LIKE wildcard (% or _). builder, when given, is emptied and then
     * holds s without its \ escapes; s may be null.
     */
    public static boolean isPattern(String s, StringBuilder builder) {
        if (builder != null) builder.setLength(0);
        boolean pattern = false;
        for (int i = 0; s != null && i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) c = s.charAt(++i);
            else if (c == '%' || c == '_') pattern = true;
            if (builder != null) builder.append(c);
        }
        return pattern;
    }

    /** s without its \ escapes. */
    public static String unescape(String s) {
        StringBuilder b = new StringBuilder();
        isPattern(s, b);
        return s == null ? null : b.toString();
    }

    /** "" for null. */
    public static String toSafeString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static String[] split(String s, char separator) {
        return split(s, false, String.valueOf(separator), false);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    /** Every occurrence of find replaced; null stays null. */
    public static String replace(String s, String find, String with) {
        return s == null ? null : s.replace(find, with);
    }

    /** The number, or the default when it is empty or not a number. */
    public static int toInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A name as a key: trimmed, lower case. */
    public static String normalize(String s) {
        return s == null ? null : s.trim().toLowerCase();
    }

    /** Splits at each separator, trimming and dropping empty parts as asked. */
    public static String[] split(String s, boolean trim, String separator, boolean removeEmpty) {
        java.util.List<String> parts = new java.util.ArrayList<String>();
        for (String t : s.split(java.util.regex.Pattern.quote(separator), -1)) {
            t = trim ? t.trim() : t;
            if (!removeEmpty || t.length() > 0) parts.add(t);
        }
        return parts.toArray(new String[0]);
    }

    /** split at one character; unquote strips the quotes around a part. */
    public static String[] splitByChar(String s, boolean trim, char separator, boolean removeEmpty, boolean unquote) {
        String[] parts = split(s, trim, String.valueOf(separator), removeEmpty);
        for (int i = 0; unquote && i < parts.length; i++) {
            if (parts[i].length() > 1 && parts[i].charAt(0) == '"' && parts[i].endsWith("\"")) parts[i] = parts[i].substring(1, parts[i].length() - 1);
        }
        return parts;
    }

    public static boolean isNullOrEmpty(String s) {
        return isEmpty(s);
    }

    /** Equal, case counting; two nulls are equal. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /** "true" in any case is true; null or empty gives the default. */
    public static boolean toBoolean(String s, boolean defaultValue) {
        return isNullOrEmpty(s) ? defaultValue : s.equalsIgnoreCase("true");
    }

    /** The message, or the exception's name when it has none. */
    public static String getMessage(Throwable e) {
        return e.getMessage() != null ? e.getMessage() : e.toString();
    }

    public static String valueOrDefault(String value, String defaultValue) {
        return value == null ? defaultValue : value;
    }

    /** Base64 text of the bytes. */
    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }

    /** s on one line for a TSV cell: \ tab, CR and LF as \\ \t \r \n; null stays null. */
    public static String tsvEscape(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("\t", "\\t").replace("\r", "\\r").replace("\n", "\\n");
    }
}
