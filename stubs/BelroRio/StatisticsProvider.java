// Stand-in for the MySQL-protocol server's provider of INFORMATION_SCHEMA.STATISTICS; no such server is part of this driver.
package BelroRio;

class StatisticsProvider extends SchemaTableProvider {
	StatisticsProvider(Object from, SessionContext context, ColumnDefinition[] columns) {
		super(from, context, columns);
	}
}
