/*
 * Describes the columns of one result for JDBC callers, built from an array of ColumnInfo and an
 * optional EntityInfo that supplies table, schema and catalog names when a column lacks them.
 * Every per-column method first checks the 1-based index through column, so a bad index fails the
 * same way everywhere, even in methods that return a fixed answer. The Java class name, signedness
 * and case sensitivity all come from the column's java.sql.Types code through className and
 * isNumber. Precision, scale and display size are reported as 0, and nullability as unknown.
 */
package BelroRio;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

import static BelroRio.BaseConnection.unwrapAs;

/**
 * The columns of a result: names, labels and java.sql.Types types; sizes are not known (0).
 */
public class BaseResultSetMetaData implements ResultSetMetaData {
    /**
     * Kept in result order: JDBC column i is stored at index i - 1.
     */
    private final ColumnInfo[] columns;
    /**
     * May be null; the table, schema and catalog getters then fall back to "".
     */
    private final EntityInfo entity;

    public BaseResultSetMetaData(BaseConnection c, ColumnInfo[] columns, EntityInfo entity) throws SQLException {
        this.columns = columns;
        this.entity = entity;
    }

    /** The Java class of a java.sql.Types type's values. */
    static String className(int type) {
        // TINYINT and SMALLINT report Integer like INTEGER, and FLOAT reports Double like DOUBLE;
        // any code not listed, such as BLOB or OTHER, gives java.lang.Object.
        switch (type) {
            case Types.CHAR: case Types.VARCHAR: case Types.LONGVARCHAR: case Types.NCHAR: case Types.NVARCHAR: case Types.LONGNVARCHAR:
                return String.class.getName();
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER:
                return Integer.class.getName();
            case Types.BIGINT:
                return Long.class.getName();
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE:
                return Double.class.getName();
            case Types.DECIMAL: case Types.NUMERIC:
                return java.math.BigDecimal.class.getName();
            case Types.BIT: case Types.BOOLEAN:
                return Boolean.class.getName();
            case Types.DATE:
                return java.sql.Date.class.getName();
            case Types.TIME:
                return java.sql.Time.class.getName();
            case Types.TIMESTAMP:
                return java.sql.Timestamp.class.getName();
            default:
                return Object.class.getName();
        }
    }

    /**
     * True for the nine integer, floating and decimal codes; BIT and BOOLEAN are not counted as
     * numbers.
     */
    static boolean isNumber(int type) {
        switch (type) {
            case Types.TINYINT: case Types.SMALLINT: case Types.INTEGER: case Types.BIGINT:
            case Types.REAL: case Types.FLOAT: case Types.DOUBLE: case Types.DECIMAL: case Types.NUMERIC:
                return true;
            default:
                return false;
        }
    }

    private ColumnInfo column(int i) throws SQLException {
        // Rejects 0, negatives and anything past the count; with 3 columns, index 4 throws
        // DriverException naming 4.
        if (i < 1 || i > columns.length)
            throw new DriverException("There is no column " + i + ".");
        return columns[i - 1];
    }

    public int getColumnCount() throws SQLException { return columns.length; }
    public String getColumnName(int i) throws SQLException { return column(i).getName(); }
    public String getColumnLabel(int i) throws SQLException { return column(i).getLabel(); }
    public int getColumnType(int i) throws SQLException { return column(i).getType(); }
    public String getColumnTypeName(int i) throws SQLException { return column(i).getTypeName(); }
    public String getColumnClassName(int i) throws SQLException { return className(column(i).getType()); }

    public String getTableName(int i) throws SQLException {
        // Falls back in order: the column's own table, then the entity's name, then the empty
        // string; a column with a null table in a result whose entity is named "t" reports "t".
        String name = column(i).getTableName();
        return name != null ? name : entity != null && entity.getName() != null ? entity.getName() : "";
    }

    public String getSchemaName(int i) throws SQLException {
        // Called only to validate the index, since every column reports the same schema.
        column(i);
        return entity != null && entity.getSchema() != null ? entity.getSchema() : "";
    }

    public String getCatalogName(int i) throws SQLException {
        column(i);
        return entity != null && entity.getCatalog() != null ? entity.getCatalog() : "";
    }

    /**
     * Signed means numeric here: an INTEGER column is signed, while a VARCHAR or BOOLEAN one is
     * not.
     */
    public boolean isSigned(int i) throws SQLException { return isNumber(column(i).getType()); }
    /**
     * Only the character types, whose class is String, count as case sensitive.
     */
    public boolean isCaseSensitive(int i) throws SQLException { return className(column(i).getType()).equals(String.class.getName()); }

    public int isNullable(int i) throws SQLException {
        // Validates the index only; the answer is always ResultSetMetaData.columnNullableUnknown.
        column(i);
        return columnNullableUnknown;
    }

    public int getPrecision(int i) throws SQLException {
        column(i);
        return 0;
    }

    public int getScale(int i) throws SQLException {
        column(i);
        return 0;
    }

    public int getColumnDisplaySize(int i) throws SQLException {
        column(i);
        return 0;
    }

    public boolean isAutoIncrement(int i) throws SQLException {
        column(i);
        return false;
    }

    public boolean isSearchable(int i) throws SQLException {
        column(i);
        return true;
    }

    public boolean isCurrency(int i) throws SQLException {
        column(i);
        return false;
    }

    public boolean isReadOnly(int i) throws SQLException {
        column(i);
        return false;
    }

    public boolean isWritable(int i) throws SQLException {
        column(i);
        return true;
    }

    public boolean isDefinitelyWritable(int i) throws SQLException {
        column(i);
        return false;
    }

    /**
     * Delegates to BaseConnection.unwrapAs with this object as the wrapped value.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException { return unwrapAs(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
