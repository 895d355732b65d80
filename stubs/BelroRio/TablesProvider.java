// Stand-in for the MySQL-protocol server's provider of INFORMATION_SCHEMA.TABLES; no such server is part of this driver.
package BelroRio;

class TablesProvider extends SchemaTableProvider {
	TablesProvider(Object from, SessionContext context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
