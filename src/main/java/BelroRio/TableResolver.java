package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

/**
 * Resolves the tables a query names on a connection.
 */
public class TableResolver {
	private ExcelConnection connection;
	private QueryDefinition query;

	public TableResolver(ExcelConnection connection, QueryDefinition query) {
		this.connection = connection;
		this.query = query;
	}
}
