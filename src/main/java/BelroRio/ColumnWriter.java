package BelroRio;

/**
 * Receives table and column schema data. Methods taking idx address a column by position; the
 * others use names.
 */
public interface ColumnWriter
{

	void writeTable(String tableSchem, String tableName);

	void writeColumn(String columnName, int fieldType, String typeName);

	void writeColumnType(int type, String columnType);

	/**
	 * Writes the column name.
	 */
	void writeColumnName(int idx, String name);

	/**
	 * Writes the default value for a column;
	 */
	void writeColumnDefault(int idx, String value);

	/**
	 * Writes a binary property.
	 */
	void writeBinary(int idx, byte[] property, boolean valueExist);

	/**
	 * Finishes the schema
	 */
	void finish();

	void writeFlags(String tableName, boolean[] flags);

	void writeColumnDef(String indexname, String key, String colname, String colsize, String ascordesc, boolean nonUnique);

	void writeName(String name);

	void writeRow(byte[] result, String table_name, String table_type, String remarks, boolean[] flags);
	
}
