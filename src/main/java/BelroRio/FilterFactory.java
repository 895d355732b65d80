package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

/**
 * The columns a filter on a table is checked against.
 */
public class FilterFactory {
	/** None: CriteriaBuilder builds no criteria for the workbook side, so no columns are read for them. */
	public static ColumnDefinition[] createFilter(ExcelConnection connection, String schema, String table, String sql) throws Exception {
		return new ColumnDefinition[0];
	}
}
