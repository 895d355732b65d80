/*
 * Holds one column's metadata in package-visible fields that ColumnHelper fills after construction
 * and the getters only read back. Length, scale and precision use -1 for unknown, a column starts
 * out nullable, and properties may stay null.
 */
package BelroRio;

import java.util.Hashtable;

/**
 * A column as metadata describes it: where it is, its java.sql.Types type, size and flags.
 */
public class ColumnDefinition implements ResultContext {
    String catalog, schema, tableName, name, description, references;
    /**
     * ordinal is the column's position as the caller gives it. This class neither checks nor
     * renumbers it.
     */
    int dataType, length = -1, scale = -1, precision = -1, ordinal;
    boolean nullable = true, autoIncrement, generated, readOnly, key, hidden;
    Hashtable properties;

    public ColumnDefinition(String catalog, String schema, String tableName, String name, int dataType, int ordinal) {
        this.catalog = catalog;
        this.schema = schema;
        this.tableName = tableName;
        this.name = name;
        this.dataType = dataType;
        this.ordinal = ordinal;
    }

    public String getCatalog() { return catalog; }
    public String getSchema() { return schema; }
    public String getTableName() { return tableName; }
    public String getName() { return name; }
    public int getDataType() { return dataType; }
    public int getLength() { return length; }
    public int getScale() { return scale; }
    public int getPrecision() { return precision; }
    public int getOrdinal() { return ordinal; }
    public boolean isNullable() { return nullable; }
    public boolean isAutoIncrement() { return autoIncrement; }
    public boolean isGenerated() { return generated; }
    public boolean isReadOnly() { return readOnly; }
    public boolean isKey() { return key; }
    public boolean isHidden() { return hidden; }
    public String getDescription() { return description; }

    /** The columns this one refers to, as "Table.Column" items separated by commas. */
    public String getReferences() { return references; }

    public String getProperty(String name) {
        // A null table, a missing name or a null value all return null. Any other value comes back
        // through its toString.
        Object value = properties == null ? null : properties.get(name);
        return value == null ? null : value.toString();
    }
}
