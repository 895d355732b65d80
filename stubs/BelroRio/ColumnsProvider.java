// Stand-in for the MySQL-protocol server's provider of INFORMATION_SCHEMA.COLUMNS; no such server is part of this driver.
package BelroRio;

class ColumnsProvider extends SchemaTableProvider {
	ColumnsProvider(Object from, SessionContext context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
