/*
 * Holds either a row set, with columns and a row list, or an update count with an empty column
 * array and no rows. hasRows tells the two apart by whether rows is null.
 */
package BelroRio;

import java.util.List;

/**
 * What a statement gives back: a row set or an update count.
 */
public class QueryResult {
    private final ColumnInfo[] columns;
    private final List<Object[]> rows;
    private final int updateCount;

    public QueryResult(ColumnInfo[] columns, List<Object[]> rows) {
        this.columns = columns;
        this.rows = rows;
        // Row sets report -1 as their update count.
        this.updateCount = -1;
    }

    public QueryResult(int updateCount) {
        this.columns = new ColumnInfo[0];
        this.rows = null;
        this.updateCount = updateCount;
    }

    public ColumnInfo[] getColumns() {
        return columns;
    }

    public List<Object[]> getRows() {
        return rows;
    }

    public int getUpdateCount() {
        return updateCount;
    }

    public boolean hasRows() {
        return rows != null;
    }
}
