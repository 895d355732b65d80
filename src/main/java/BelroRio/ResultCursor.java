package BelroRio;

/**
 * Reads a result forward: its columns, then one row per next().
 */
interface ResultCursor {
    ColumnDefinition[] getColumns();

    boolean next() throws Exception;

    /** The value of column i in the current row, as the java.sql.Types type asks. */
    Object getValue(int i, int type) throws Exception;

    void close();
}
