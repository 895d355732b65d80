package BelroRio;

/**
 * The row an expression is evaluated on: its column names and values.
 */
public class EvalContext {
    private final ColumnInfo[] columns;
    public Object[] row;

    public EvalContext(ColumnInfo[] columns) {
        this.columns = columns;
    }

    public Object get(String column) throws ExcelException {
        for (int i = 0; i < columns.length; i++) {
            if (columns[i].getName().equalsIgnoreCase(column)) {
                return row[i];
            }
        }
        throw new ExcelException("Column", Messages.format("Column [{0}] does not exist.", column));
    }
}
