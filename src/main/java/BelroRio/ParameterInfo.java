package BelroRio;

import java.sql.ParameterMetaData;

/**
 * A parameter of a statement ('?') or of a procedure.
 */
public class ParameterInfo {
    private final String columnName;
    private final int dataType;
    private String catalog;
    private String schema;
    private String procedureName;
    private int direction = ParameterMetaData.parameterModeIn;
    private int ordinal;

    public ParameterInfo(String columnName, int dataType) {
        this.columnName = columnName;
        this.dataType = dataType;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDataTypeName() {
        return new ColumnInfo(columnName, dataType).getTypeName();
    }

    public String getCatalog() {
        return catalog;
    }

    public String getSchema() {
        return schema;
    }

    public String getProcedureName() {
        return procedureName;
    }

    /** A java.sql.ParameterMetaData parameterMode* value. */
    public int getDirection() {
        return direction;
    }

    public int getPrecision() {
        return 0;
    }

    public int getLength() {
        return 0;
    }

    public int getScale() {
        return 0;
    }

    public boolean isNullable() {
        return true;
    }

    public boolean isRequired() {
        return false;
    }

    public String getDescription() {
        return null;
    }

    public int getOrdinal() {
        return ordinal;
    }
}
