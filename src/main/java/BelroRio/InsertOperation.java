/*
 * Checks that the table's range can hold every row before writing any, then writes each row's
 * values into the mapped fields and returns the row count.
 */
package BelroRio;

import java.util.List;

/**
 * Appends rows after a table's last record, within its range.
 */
class InsertOperation extends ExcelOperationBase {
	private String[] columns;
	private List<Object[]> rows;

	InsertOperation(String[] columns, List<Object[]> rows) {
		this.columns = columns;
		this.rows = rows;
	}

	protected Object perform() throws ExcelException {
		ExcelTable table = table();
		int[] fields = table.fields(columns, rows.isEmpty() ? 0 : rows.get(0).length);
		// The next record is the larger of records() and first(); with 10 records, first 2 and
		// capacity 12, three rows need 13 and throw before anything is written.
		if (Math.max(table.records(), table.first()) + rows.size() > table.capacity())
			throw ExceptionFactory.create("ExecuteOperationException", "The range of {0} has no room for {1} more rows.",
					new Object[] { properties.getString("Table"), rows.size() });
		for (Object[] row : rows) {
			int record = Math.max(table.records(), table.first());
			for (int i = 0; i < fields.length; i++)
				table.set(record, fields[i], row[i]);
		}
		return rows.size();
	}
}
