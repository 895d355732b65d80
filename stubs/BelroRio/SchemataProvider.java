// Stand-in for the MySQL-protocol server's provider of INFORMATION_SCHEMA.SCHEMATA; no such server is part of this driver.
package BelroRio;

class SchemataProvider extends SchemaTableProvider {
	SchemataProvider(Object from, SessionContext context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
