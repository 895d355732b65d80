package BelroRio;

import java.util.Hashtable;

/**
 * The source of a SELECT on a metadata table: the table and its bound columns.
 */
public class MetadataTableSource {
    private final String catalog, schema, table;
    private final Hashtable tables;

    public MetadataTableSource(BaseConnection connection, MetadataBinder binder, String catalog, String schema, String table,
            Hashtable tables) {
        this.catalog = catalog;
        this.schema = schema;
        this.table = table;
        this.tables = tables;
    }
}
