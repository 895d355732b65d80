package BelroRio;

import java.util.Hashtable;

/**
 * The source of a SELECT on a metadata table: the table and its bound columns.
 */
public class MetadataTableSource {
    public MetadataTableSource(BaseConnection connection, MetadataBinder binder, String catalog, String schema, String table,
            Hashtable tables) {
    }
}
