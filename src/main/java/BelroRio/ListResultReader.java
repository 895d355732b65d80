package BelroRio;

import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Reads a list of text rows as a metadata table's result: the table's columns, then its rows
 * with each value in its column's type. The engine finishes WHERE, ORDER BY and the column list.
 */
public class ListResultReader implements ResultReader {
    private final List<Row> rows;
    private final ColumnDefinition[] columns;
    private int index = -1;
    private int rowCount;

    /** The columns are those of the statement's table; options are not consulted. */
    public ListResultReader(List<Row> rows, SelectStatement select, BaseConnection connection, Object options) throws Exception {
        this(rows, select == null || StringUtils.isNullOrEmpty(select.getTableName()) ? new ColumnDefinition[0]
                : new ExcelMetadataProvider(connection).getMetadataColumns(null, null, select.getTableName()));
    }

    private ListResultReader(List<Row> rows, ColumnDefinition[] columns) {
        this.rows = rows;
        this.columns = columns;
        this.rowCount = rows.size();
    }

    /** -1 when the count is not known ahead. */
    public void setRowCount(int rowCount) {
        this.rowCount = rowCount;
    }

    public ColumnDefinition[] getColumns() {
        return columns;
    }

    public boolean next() {
        return ++index < rows.size();
    }

    public Object getValue(int i, int type) throws Exception {
        return convert(rows.get(index).get(columns[i].getName()), type);
    }

    public void close() {
        index = rows.size();
    }

    public boolean isAvailable() {
        return true;
    }

    public Object readValue(ResultContext column, int rowIndex) throws Exception {
        return rows.get(rowIndex).get(column.getName());
    }

    public String readText(ResultContext column) throws Exception {
        return rows.get(index).get(column.getName());
    }

    /** A new cursor over the same rows. */
    public ResultCursor openReader() throws Exception {
        return new ListResultReader(rows, columns);
    }

    private static Object convert(String value, int type) throws Exception {
        if (value == null) {
            return null;
        }
        switch (type) {
        case Types.BOOLEAN:
            return Boolean.valueOf(value);
        case Types.INTEGER:
        case Types.SMALLINT:
            return Integer.valueOf(value);
        case Types.BIGINT:
            return Long.valueOf(value);
        case Types.TIMESTAMP:
            return new Timestamp(new SimpleDateFormat(value.indexOf('T') > 0 ? "yyyy-MM-dd'T'HH:mm:ssZ" : "yyyy-MM-dd HH:mm:ss")
                    .parse(value).getTime());
        default:
            return value;
        }
    }
}
