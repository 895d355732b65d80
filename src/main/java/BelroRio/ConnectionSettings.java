package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A connection's state ("core"): its properties (names without case; values are text or, as for
 * ExcelFile, an object such as an InputStream), the row limit, the log and the schema provider.
 */
public class ConnectionSettings {
    /** The workbook's sheets, then its DefineTables ranges, as tables; a null or empty filter matches all. */
    public TableList getTables(String catalog, String schema, String table) throws ExcelException {
        TableList list = new TableList();
        String c = connection.getDefaultCatalog(), s = connection.getDefaultSchema();
        try {
            if (matches(catalog, c) && matches(schema, s))
                for (String name : new ExcelOperation((ExcelConnection) connection, null, null).getTableNames())
                    if (matches(table, name)) list.add(new TableInfo(c, s, name, "TABLE", null));
        } catch (ExcelException e) {
            throw e;
        } catch (Exception e) {
            throw new ExcelException("GetTables", StringUtils.getMessage(e), e);
        }
        return list;
    }

    /** The columns of those tables, typed as the workbook side detects them. */
    public ExpressionFilter getColumns(String catalog, String schema, String table) throws ExcelException {
        List<ColumnDefinition> list = new ArrayList<>();
        TableList tables = getTables(catalog, schema, table);
        for (int i = 0; i < tables.size(); i++) {
            TableInfo t = tables.get(i);
            ColumnInfo[] columns;
            try {
                columns = new ExcelOperation((ExcelConnection) connection, null, t.getName()).getColumnInfo();
            } catch (Exception e) {
                throw new ExcelException("GetColumns", StringUtils.getMessage(e), e);
            }
            for (int j = 0; j < columns.length; j++)
                list.add(new ColumnDefinition(t.getCatalog(), t.getSchema(), t.getName(), columns[j].getName(), columns[j].getType(), j));
        }
        return new ExpressionFilter(list.toArray(new ColumnDefinition[0]));
    }

    private static boolean matches(String filter, String value) {
        return StringUtils.isNullOrEmpty(filter) || filter.equalsIgnoreCase(value);
    }

    private final Map<String, Object> properties = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private SchemaProvider schemaProvider;
    BaseConnection connection;
    /** The most rows a result gives; 0 for no limit. */
    public int rowLimit;

    /**
     * Reads Name=Value pairs separated by ';'. A value may be quoted as CookieBuilder writes it:
     * '...' or "..." with "" for a quote; "==" in a name is a '='.
     */
    public ConnectionSettings(String connectionString) {
        String s = connectionString;
        int i = 0, n = s.length();
        while (i < n) {
            StringBuilder name = new StringBuilder();
            for (; i < n && s.charAt(i) != ';'; i++) {
                if (s.charAt(i) == '=') {
                    if (i + 1 < n && s.charAt(i + 1) == '=')
                        i++;
                    else
                        break;
                }
                name.append(s.charAt(i));
            }
            if (i >= n || s.charAt(i++) == ';')
                continue;
            char q = i < n ? s.charAt(i) : ';';
            String value;
            if (q == '"' || q == '\'') {
                StringBuilder v = new StringBuilder();
                while (++i < n) {
                    if (s.charAt(i) == q) {
                        if (q == '"' && i + 1 < n && s.charAt(i + 1) == '"')
                            i++;
                        else
                            break;
                    }
                    v.append(s.charAt(i));
                }
                value = v.toString();
                while (i < n && s.charAt(i) != ';')
                    i++;
            } else {
                int end = s.indexOf(';', i);
                end = end < 0 ? n : end;
                value = s.substring(i, end).trim();
                i = end;
            }
            i++;
            if (name.toString().trim().length() > 0)
                properties.put(name.toString().trim(), value);
        }
    }

    public String getProperty(String name) {
        Object value = properties.get(name);
        return value == null ? null : value.toString();
    }

    public Object getObjectProperty(String name) {
        return properties.get(name);
    }

    /** Sets a property; null removes it. */
    public void setProperty(String name, Object value) {
        if (value == null)
            properties.remove(name);
        else
            properties.put(name, value);
    }

    public int getIntProperty(String name, int defaultValue) {
        return StringUtils.toInt(getProperty(name), defaultValue);
    }

    public List<String> getPropertyNames() {
        return new ArrayList<>(properties.keySet());
    }

    /** Writes to the Logfile when level is within Verbosity (default 1). */
    public void log(String message, int level) {
        if (level <= getIntProperty("Verbosity", 1))
            DriverLog.forFile(getProperty("Logfile")).log(level, message);
    }

    /** Opens the workbook and lists its tables; throws what the workbook side throws. */
    public void testConnection() throws Exception {
        new ExcelOperation((ExcelConnection) connection, null, null).getTableNames();
    }

    public void setSchemaProvider(SchemaProvider schemaProvider) {
        this.schemaProvider = schemaProvider;
    }
}
