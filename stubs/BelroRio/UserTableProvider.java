// Stand-in for the MySQL-protocol server's provider of the mysql User table; no such server is part of this driver.
package BelroRio;

class UserTableProvider extends SchemaTableProvider {
	UserTableProvider(Object from, GlobalVariables context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
