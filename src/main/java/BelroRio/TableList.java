package BelroRio;

/**
 * Tables and views of a connection.
 */
public class TableList extends MetadataList<TableInfo> {
    public TableList() {
        super((t, f) -> f.equals("SchemaName") ? t.getSchema() : f.equals("CatalogName") ? t.getCatalog() : t.getName());
    }

    /** By name, ignoring case. */
    public void sort() {
        items.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
    }

    public TableInfo[] toArray() {
        return items.toArray(new TableInfo[0]);
    }
}
