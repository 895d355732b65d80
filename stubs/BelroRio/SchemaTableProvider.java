// Stand-in for the MySQL-protocol server's INFORMATION_SCHEMA table providers; no such server is part of this driver.
package BelroRio;

class SchemaTableProvider {
	SchemaTableProvider(Object from, Object context, ColumnDefinition[] columns) {
	}

	void setPrimaryPattern(String pattern) {
	}

	void setSecondaryPattern(String pattern) {
	}

	QueryResult getResult() {
		throw new UnsupportedOperationException("No MySQL-protocol server in this driver");
	}
}
