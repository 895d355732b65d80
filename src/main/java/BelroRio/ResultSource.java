/*
 * Supplies rows and columns to ResultFactory, either from lists given up front or from a
 * ResultReader drained on first access. read copies the reader's column definitions into
 * ColumnInfo, reads every row using each column's data type, and closes the reader. After that,
 * both getters return the stored lists.
 */
package BelroRio;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows a result is made from: collected rows with their columns, or a reader; the cursor
 * tells whether the source has already done the query's WHERE, ORDER BY and LIMIT.
 */
class ResultSource {
    private List<Object[]> rows;
    private ColumnInfo[] columns;
    private final ResultReader reader;
    private final Cursor cursor;

    ResultSource(List<Object[]> rows, ColumnInfo[] columns, ResultReader reader, Cursor cursor) {
        this.rows = rows;
        this.columns = columns;
        this.reader = reader;
        this.cursor = cursor;
    }

    List<Object[]> getRows() throws Exception {
        read();
        return rows;
    }

    ColumnInfo[] getColumns() throws Exception {
        read();
        return columns;
    }

    boolean isComplete() {
        // A null cursor counts as incomplete, so ResultFactory then applies WHERE, ORDER BY and
        // LIMIT itself.
        return cursor != null && cursor.getCompleteness() == Completeness.Complete;
    }

    private void read() throws Exception {
        // Reads at most once: a non-null rows list, whether given or already read, stops it.
        if (reader == null || rows != null) {
            return;
        }
        ColumnDefinition[] defs = reader.getColumns();
        columns = new ColumnInfo[defs.length];
        for (int i = 0; i < defs.length; i++) {
            columns[i] = new ColumnInfo(defs[i].getName(), defs[i].getDataType());
            columns[i].setTableName(defs[i].getTableName());
        }
        rows = new ArrayList<Object[]>();
        try {
            while (reader.next()) {
                Object[] row = new Object[defs.length];
                for (int i = 0; i < defs.length; i++) {
                    row[i] = reader.getValue(i, defs[i].getDataType());
                }
                rows.add(row);
            }
        } finally {
            // The reader is closed even when next or getValue throws.
            reader.close();
        }
    }
}
