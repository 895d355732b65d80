package BelroRio;

/**
 * The columns a statement's expressions are checked against.
 */
public class ExpressionFilter {
    private final java.util.List<ColumnDefinition> columns;

    public ExpressionFilter(ColumnDefinition[] columns) {
        this.columns = new java.util.ArrayList<>(java.util.Arrays.asList(columns));
    }

    public ColumnDefinition[] toArray() { return columns.toArray(new ColumnDefinition[0]); }
    public int size() { return columns.size(); }
    public ColumnDefinition get(int i) { return columns.get(i); }
    public String getColumnName(int i) { return columns.get(i).getName(); }

    /** The index of the column named so (ignoring case), or -1; table is not consulted. */
    public int indexOf(String name, Object table) {
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

    /** Keeps the columns whose field (SchemaName, TableName or ColumnName) matches the LIKE pattern. */
    public void filter(int mode, String pattern, String field) {
        columns.removeIf(c -> !LikeMatcher.matches(field.equals("SchemaName") ? c.getSchema()
                : field.equals("TableName") ? c.getTableName() : c.getName(), pattern));
    }

}
