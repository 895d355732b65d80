/*
 * Creates rows whose column names ignore case, either empty or as a copy holding the same column
 * values as a given row.
 */
package BelroRio;

/**
 * Makes rows.
 */
public class RowFactory {
    public static Row create() {
        return new Row();
    }

    public static Row copy(Row row) {
        Row copy = new Row();
        copy.putAll(row);
        return copy;
    }
}
