/*
 * Holds a statement's table name with optional catalog and schema qualifiers, fixed at
 * construction, and an alias that can be set afterwards; visitors reach it through visitTable.
 */
package BelroRio;

/**
 * A table of a statement: [catalog.][schema.]name [alias].
 */
public class TableReference extends IdentifierNode {
    public void accept(QueryVisitor visitor) throws Exception {
        visitor.visitTable(this);
    }

    private final String catalog;
    private final String schema;
    private String alias;

    public TableReference(String catalog, String schema, String name) {
        super(name);
        this.catalog = catalog;
        this.schema = schema;
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    /**
     * Returns the same field as getSchema; getTableName likewise gives the identifier's name.
     */
    public String getSchemaName() {
        return schema;
    }

    public String getTableName() {
        return getName();
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }
}
