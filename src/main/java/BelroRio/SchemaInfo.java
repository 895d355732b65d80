/*
 * Holds a catalog name and a schema name, fixed at construction and read back through two getters.
 */
package BelroRio;

/**
 * A schema and its catalog.
 */
public class SchemaInfo {
    private final String catalog, schema;

    public SchemaInfo(String catalog, String schema) {
        this.catalog = catalog;
        this.schema = schema;
    }

    public String getCatalog() { return catalog; }
    public String getSchema() { return schema; }
}
