/*
 * Holds only a column name and a data type code; every other property has a fixed answer: no
 * catalog, schema, procedure or description, zero sizes and ordinal, nullable, not required, input
 * direction.
 */
package BelroRio;

import java.sql.ParameterMetaData;

/**
 * A parameter of a statement ('?') or of a procedure.
 */
public class ParameterInfo {
    private final String columnName;
    private final int dataType;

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
        return DataTypes.getTypeName(dataType);
    }

    public String getCatalog() {
        return null;
    }

    public String getSchema() {
        return null;
    }

    /**
     * ParameterList's filter falls back to this field for any name but SchemaName and ColumnName,
     * and LikeMatcher returns false on null, so such a filter removes every parameter.
     */
    public String getProcedureName() {
        return null;
    }

    /** A java.sql.ParameterMetaData parameterMode* value. */
    public int getDirection() {
        return ParameterMetaData.parameterModeIn;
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

    /**
     * Every parameter reports ordinal 0, so its position comes only from its place in a list such
     * as ProcedureDefinition's.
     */
    public int getOrdinal() {
        return 0;
    }
}
