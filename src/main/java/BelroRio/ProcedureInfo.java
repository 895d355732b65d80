/*
 * Exposes a procedure's catalog, schema, name, description and type through getters; ProcedureList
 * filters on schema, or on name for any other field.
 */
package BelroRio;

/**
 * A stored procedure as sys_procedures lists it.
 */
public class ProcedureInfo {
    private String catalog, schema, name, description, type;

    public String getCatalog() { return catalog; }
    public String getSchema() { return schema; }
    public String getName() { return name; }
    public String getDescription() { return description; }
    public String getType() { return type; }
}
