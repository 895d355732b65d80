package BelroRio;

/**
 * Indexes of a connection's tables.
 */
public class IndexList extends MetadataList<IndexInfo> {
    public IndexList() {
        super((t, f) -> f.equals("SchemaName") ? t.getSchema() : t.getTableName());
    }
}
