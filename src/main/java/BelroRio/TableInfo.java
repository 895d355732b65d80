package BelroRio;

/**
 * A table or view: where it is, its type ("TABLE", "VIEW") and description.
 */
public class TableInfo {
    private final String catalog, schema, name, type, description;

    public TableInfo(String catalog, String schema, String name, String type, String description) {
        this.catalog = catalog;
        this.schema = schema;
        this.name = name;
        this.type = type;
        this.description = description;
    }

    public String getCatalog() { return catalog; }
    public String getSchema() { return schema; }
    public String getName() { return name; }
    public String getType() { return type; }
    public String getDescription() { return description; }

    /** No table carries extra properties. */
    public String getProperty(String name) {
        return null;
    }

    /** The same catalog, schema and name, ignoring case. */
    public boolean equals(Object o) {
        return o instanceof TableInfo && StringUtils.equalsIgnoreCase(catalog, ((TableInfo) o).catalog)
                && StringUtils.equalsIgnoreCase(schema, ((TableInfo) o).schema) && StringUtils.equalsIgnoreCase(name, ((TableInfo) o).name);
    }

    public int hashCode() {
        return name == null ? 0 : name.toLowerCase().hashCode();
    }
}
