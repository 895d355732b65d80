package BelroRio;

import java.util.TreeMap;

/**
 * A result row of text values by column name; names ignore case.
 */
public class Row extends TreeMap<String, String> {
    public Row() {
        super(String.CASE_INSENSITIVE_ORDER);
    }

    public void set(String column, String value) {
        put(column, value);
    }
}
