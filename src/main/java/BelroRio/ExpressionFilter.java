package BelroRio;

/**
 * The columns a statement's expressions are checked against.
 */
public class ExpressionFilter extends MetadataList<ColumnDefinition> {
    public ExpressionFilter(ColumnDefinition[] columns) {
        super((c, f) -> f.equals("SchemaName") ? c.getSchema() : f.equals("TableName") ? c.getTableName() : c.getName());
        items.addAll(java.util.Arrays.asList(columns));
    }

    public ColumnDefinition[] toArray() { return items.toArray(new ColumnDefinition[0]); }
    public String getColumnName(int i) { return get(i).getName(); }

    /** The index of the column named so (ignoring case), or -1; table is not consulted. */
    public int indexOf(String name, Object table) {
        for (int i = 0; i < size(); i++) {
            if (get(i).getName().equalsIgnoreCase(name)) {
                return i;
            }
        }
        return -1;
    }

}
