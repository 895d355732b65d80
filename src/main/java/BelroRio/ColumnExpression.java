/*
 * Models a column reference whose display name is table.column when a table is given and the bare
 * column otherwise. Evaluation looks the value up by column name alone.
 */
package BelroRio;

/**
 * A column reference, with its table when qualified.
 */
public class ColumnExpression extends NamedExpr {
    private final TableReference table;
    private final String columnName;

    public ColumnExpression(TableReference table, String columnName) {
        super(table == null ? columnName : table.getName() + "." + columnName, columnName);
        this.table = table;
        this.columnName = columnName;
    }

    public String getColumnName() {
        return columnName;
    }

    public TableReference getTable() {
        return table;
    }

    public String getTableName() {
        return table == null ? null : table.getName();
    }

    @Override
    public Value evaluate(EvalContext context) throws Exception {
        // The table plays no part in the lookup, so a.x and b.x read the same context value. A
        // null context gives NULL.
        return context == null ? Value.NULL : Value.of(context.get(columnName));
    }
}
