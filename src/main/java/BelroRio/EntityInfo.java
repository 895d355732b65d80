/*
 * Immutable holder of a table's catalog, schema and name, set once in the constructor and read
 * through getters; no part is checked for null.
 */
package BelroRio;

/**
 * The table a result comes from: catalog, schema and name.
 */
public class EntityInfo {
    private final String catalog;
    private final String schema;
    private final String name;

    public EntityInfo(String catalog, String schema, String name) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getName() {
        return name;
    }
}
