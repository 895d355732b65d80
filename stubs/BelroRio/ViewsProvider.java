// Stand-in for the MySQL-protocol server's provider of INFORMATION_SCHEMA.VIEWS; no such server is part of this driver.
package BelroRio;

class ViewsProvider extends SchemaTableProvider {
	ViewsProvider(Object from, SessionContext context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
