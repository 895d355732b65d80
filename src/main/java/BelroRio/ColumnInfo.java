/*
 * Keeps a result column's fixed name and java.sql.Types code, plus a label and table name that can
 * be set later. The label falls back to the name, and the type name is looked up through
 * DataTypes.
 */
package BelroRio;

/**
 * A column of a result: name, alias, java.sql.Types type and table.
 */
public class ColumnInfo {
    private final String name;
    private final int type;
    private String label;
    private String tableName;

    public ColumnInfo(String name, int sqlType) {
        this.name = name;
        this.type = sqlType;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        // With no label set, or after setLabel(null), the label is the column's own name.
        return label == null ? name : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public int getType() {
        return type;
    }

    public String getTypeName() {
        return DataTypes.getTypeName(type);
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }
}
