/*
 * Turns loose values into long, int or String.
 */
package BelroRio;

/**
 * Converts values, falling back to a default.
 */
public class TypeConverter {
    public static long asLong(Object value, long defaultValue) {
        // Numbers are cut to whole values; other objects, null included, are parsed from their
        // text.
        return value instanceof Number ? ((Number) value).longValue() : StringUtils.toLong(String.valueOf(value), defaultValue);
    }

    public static int toInt(Object value, int defaultValue) {
        long l = asLong(value, defaultValue);
        // A long outside int range, such as 3000000000, gives the default.
        return l == (int) l ? (int) l : defaultValue;
    }

    public static String asString(Object value, String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }
}
