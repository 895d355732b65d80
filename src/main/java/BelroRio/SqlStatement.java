package BelroRio;

/**
 * A parsed statement: its kind, table, WHERE, parameters and the parts of INSERT, UPDATE and ALTER.
 */
public class SqlStatement extends SqlNode {
    /** Hint flag: the statement reads or writes workbook data. */
    public static final int HINT_DATA = 4;
    protected StatementType type;
    protected TableReference table;
    protected Condition where;
    protected NodeList<ParameterExpression> parameters = new NodeList<ParameterExpression>();
    /** INSERT, UPDATE: the columns given values (null: all). */
    protected String[] columnNames;
    /** INSERT: the values of each row; UPDATE: one row. */
    protected NodeList<Expression[]> values = new NodeList<Expression[]>();
    /** ALTER: RENAME COLUMN, or null and the new name of RENAME TO. */
    protected AlterAction action;
    protected String newName;

    public SqlStatement(StatementType type) {
        this.type = type;
    }

    public StatementType getType() {
        return type;
    }

    public SelectStatement getSelect() {
        return null;
    }

    public TableReference getTable() {
        return table;
    }

    public TableReference getTableReference() {
        return getTable();
    }

    public String getTableName() {
        return getTable() == null ? null : getTable().getName();
    }

    public Condition getWhere() {
        return where;
    }

    public NodeList<ParameterExpression> getParameters() {
        return parameters;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    public NodeList<Expression[]> getValues() {
        return values;
    }

    public AlterAction getAction() {
        return action;
    }

    public String getNewName() {
        return newName;
    }

    /** A sys_* table, answered by the metadata provider. */
    public boolean isSystem() {
        return getTableName() != null && getTableName().toLowerCase().startsWith("sys_");
    }

    public int getHints() {
        return isSystem() ? 0 : HINT_DATA;
    }

    @Override
    protected void copyFrom(SqlNode node) {
        SqlStatement s = (SqlStatement) node;
        type = s.type;
        table = s.table;
        where = s.where;
        parameters = s.parameters;
        columnNames = s.columnNames;
        values = s.values;
        action = s.action;
        newName = s.newName;
    }
}
