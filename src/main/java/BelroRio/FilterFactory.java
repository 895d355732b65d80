package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

/**
 * The columns a filter on a table is checked against.
 */
public class FilterFactory {
	public static ColumnDefinition[] createFilter(ExcelConnection connection, String schema, String table, String sql) throws Exception {
		ColumnInfo[] columns = new ExcelOperation(connection, null, table).getColumnInfo();
		ColumnDefinition[] result = new ColumnDefinition[columns.length];
		for (int i = 0; i < columns.length; i++)
			result[i] = new ColumnDefinition(null, schema, table, columns[i].getName(), columns[i].getType(), i + 1);
		return result;
	}
}
