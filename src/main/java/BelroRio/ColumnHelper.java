/*
 * Turns text-based column settings into ColumnDefinition objects. It also reads the PseudoColumns
 * property into the column names allowed for one table, which containsColumn then tests a name
 * against.
 */
package BelroRio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Builds column definitions and reads the PseudoColumns property.
 */
public class ColumnHelper {
    public static ColumnDefinition createColumn(String catalog, String schema, String table, String name, String size, int ordinal,
            String type, boolean isKey, boolean nullable, String readOnly, String description, String references, String defaultValue,
            boolean autoIncrement, Object precision, boolean generated) {
        // Same as the full overload, with hidden false and no scale or properties.
        return createColumn(catalog, schema, table, name, size, ordinal, type, isKey, nullable, readOnly, description, references,
                defaultValue, autoIncrement, precision, generated, false, null, null);
    }

    /** type is a type word ("string", "int", "long", "short", "boolean", "timestamp"); properties are read back by getProperty. */
    public static ColumnDefinition createColumn(String catalog, String schema, String table, String name, String size, int ordinal,
            String type, boolean isKey, boolean nullable, String readOnly, String description, String references, String defaultValue,
            boolean autoIncrement, Object precision, boolean generated, boolean hidden, Object scale, Hashtable properties) {
        // Type words match exactly and by case. Any other word, including null or Int, becomes
        // VARCHAR.
        int sqlType = "int".equals(type) ? Types.INTEGER : "long".equals(type) ? Types.BIGINT : "short".equals(type) ? Types.SMALLINT
                : "boolean".equals(type) ? Types.BOOLEAN : "timestamp".equals(type) ? Types.TIMESTAMP : Types.VARCHAR;
        ColumnDefinition column = new ColumnDefinition(catalog, schema, table, name, sqlType, ordinal);
        // A null or empty size gives -1. A non-numeric size throws NumberFormatException.
        column.length = StringUtils.isNullOrEmpty(size) ? -1 : Integer.parseInt(size);
        column.key = isKey;
        column.nullable = nullable;
        // readOnly arrives as text and is read through StringUtils.toBoolean, with false as the
        // default.
        column.readOnly = StringUtils.toBoolean(readOnly, false);
        column.description = description;
        column.references = references;
        column.autoIncrement = autoIncrement;
        // Precision and scale accept any object whose text is an integer, such as the Integer 10
        // or the string 10. Null gives -1, and other text throws NumberFormatException.
        column.precision = precision == null ? -1 : Integer.parseInt(precision.toString());
        column.generated = generated;
        column.hidden = hidden;
        column.scale = scale == null ? -1 : Integer.parseInt(scale.toString());
        column.properties = properties;
        return column;
    }

    /**
     * The pseudo columns the PseudoColumns property names for a table: "Table=Column" items
     * separated by commas, "*" standing for every table.
     */
    public static List<String> parsePseudoColumns(String value, String table) {
        List<String> list = new ArrayList<>();
        if (!StringUtils.isNullOrEmpty(value)) {
            // For table orders, *=rowid, Orders=Total gives [rowid, Total]. Table names match
            // ignoring case, and order and duplicates are kept. Items that do not split into two
            // parts at = are skipped.
            for (String item : StringUtils.split(value, ',')) {
                String[] parts = StringUtils.split(item, '=');
                if (parts.length == 2 && (parts[0].trim().equals("*") || parts[0].trim().equalsIgnoreCase(table))) {
                    list.add(parts[1].trim());
                }
            }
        }
        return list;
    }

    public static boolean containsColumn(List<String> columns, String name) {
        for (String column : columns) {
            // An entry of * matches every name, and other entries match ignoring case. An empty
            // list matches nothing.
            if (column.equals("*") || column.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }
}
