/*
 * Holds, behind read-only getters, the location and name of an index, its unique and primary
 * flags, and one column's name, sort order, type and ordinal.
 */
package BelroRio;

/**
 * One column of an index.
 */
public class IndexInfo {
    private String catalog, schema, tableName, indexName, columnName, sortOrder;
    private boolean unique, primary;
    private int type, ordinal;

    public String getCatalog() { return catalog; }
    public String getSchema() { return schema; }
    public String getTableName() { return tableName; }
    public String getIndexName() { return indexName; }
    public String getColumnName() { return columnName; }
    public boolean isUnique() { return unique; }
    public boolean isPrimary() { return primary; }
    public int getType() { return type; }
    public String getSortOrder() { return sortOrder; }
    public int getOrdinal() { return ordinal; }
}
