// Stand-in for the MySQL-protocol server's provider of INFORMATION_SCHEMA.TABLE_CONSTRAINTS; no such server is part of this driver.
package BelroRio;

class TableConstraintsProvider extends SchemaTableProvider {
	TableConstraintsProvider(Object from, SessionContext context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
