package BelroRio;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Operand conversions of the formula functions. The try* and to* converters put the result in
 * the one-element array and return false when the operand has no such value (an error, a text
 * that is no number); trimStrings drops the spaces around a text first.
 */
class FormulaValues
{
    private static final String[] DATE_PATTERNS = {"yyyy-MM-dd", "M/d/yyyy"};
    private static final String[] TIME_PATTERNS = {"H:mm", "H:mm:ss", "h:mm a", "h:mm:ss a"};

    static boolean tryGetDouble(Object value, double[] result, boolean trimStrings)
    {
        if (value == null || value instanceof Number || value instanceof Boolean)
        {
            result[0] = value == null ? 0 : value instanceof Boolean ? ((Boolean) value ? 1 : 0) : ((Number) value).doubleValue();
            return true;
        }
        if (!(value instanceof String))
            return false;
        try
        {
            result[0] = Double.parseDouble(trimStrings ? ((String) value).trim() : (String) value);
            return true;
        }
        catch (NumberFormatException e)
        {
            return false;
        }
    }

    /** The number without its fraction. */
    static boolean tryParseInt(Object value, int[] result, boolean trimStrings)
    {
        double[] d = {0};
        if (!tryGetDouble(value, d, trimStrings))
            return false;
        result[0] = (int) d[0];
        return true;
    }

    /** TRUE or FALSE in any case, or a number (not 0 is true). */
    static boolean toBoolean(Object value, boolean[] result, boolean trimStrings)
    {
        String s = value instanceof String ? (trimStrings ? ((String) value).trim() : (String) value) : null;
        if (s != null && (s.equalsIgnoreCase("TRUE") || s.equalsIgnoreCase("FALSE")))
        {
            result[0] = s.equalsIgnoreCase("TRUE");
            return true;
        }
        double[] d = {0};
        if (s != null || !tryGetDouble(value, d, trimStrings))
            return false;
        result[0] = d[0] != 0;
        return true;
    }

    static Object toValue(double value)
    {
        return Double.valueOf(value);
    }

    /** The operand as a cell shows it: 3.0 as "3", TRUE, "" for none. */
    static String toText(Object value)
    {
        if (value instanceof Double || value instanceof Float)
            return StringUtils.formatNumber(((Number) value).doubleValue());
        if (value instanceof Boolean)
            return value.toString().toUpperCase();
        return value == null ? "" : value.toString();
    }

    static boolean isBlank(String s)
    {
        return s == null || s.trim().length() == 0;
    }

    /**
     * A date as yyyy-MM-dd or M/d/yyyy, with allowTime also a time (H:mm[:ss] or h:mm[:ss] AM/PM)
     * alone or after the date; a time alone falls on 1 January 1970.
     */
    static boolean tryParseDate(String s, Date[] result, boolean trimStrings, boolean allowTime)
    {
        String text = trimStrings ? s.trim() : s;
        List<String> patterns = new ArrayList<String>(Arrays.asList(DATE_PATTERNS));
        for (int i = 0; allowTime && i < TIME_PATTERNS.length; i++)
        {
            patterns.add(TIME_PATTERNS[i]);
            for (String date : DATE_PATTERNS)
                patterns.add(date + " " + TIME_PATTERNS[i]);
        }
        for (String pattern : patterns)
        {
            SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
            format.setLenient(false);
            ParsePosition pos = new ParsePosition(0);
            Date date = format.parse(text, pos);
            if (date != null && pos.getIndex() == text.length())
            {
                result[0] = date;
                return true;
            }
        }
        return false;
    }
}
