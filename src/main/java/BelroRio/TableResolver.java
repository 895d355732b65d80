package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

/**
 * Resolves the tables a query names on a connection.
 */
public class TableResolver {
	public TableResolver(ExcelConnection connection, QueryDefinition query) {
	}
}
