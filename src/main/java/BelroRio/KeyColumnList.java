package BelroRio;

/**
 * Key columns of a connection's tables: primary keys and the columns that refer to others.
 */
public class KeyColumnList extends ExpressionFilter {
    public KeyColumnList(ColumnDefinition[] columns) {
        super(columns);
    }

    public boolean isPrimaryKey(int i) {
        return get(i).isKey();
    }

    public boolean isForeignKey(int i) {
        return !StringUtils.isNullOrEmpty(get(i).getReferences());
    }
}
