// Stand-in for the MySQL-protocol server's provider of the mysql db table; no such server is part of this driver.
package BelroRio;

class DbTableProvider extends SchemaTableProvider {
	DbTableProvider(Object from, GlobalVariables context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
