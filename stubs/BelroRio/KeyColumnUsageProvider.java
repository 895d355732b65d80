// Stand-in for the MySQL-protocol server's provider of INFORMATION_SCHEMA.KEY_COLUMN_USAGE; no such server is part of this driver.
package BelroRio;

class KeyColumnUsageProvider extends SchemaTableProvider {
	KeyColumnUsageProvider(Object from, SessionContext context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
