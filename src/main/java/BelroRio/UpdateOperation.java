/*
 * Runs an UPDATE over the operation's table, row by row.
 */
package BelroRio;

import java.util.function.Function;
import java.util.function.Predicate;

/**
 * Sets the given columns of the rows the condition accepts.
 */
class UpdateOperation extends ExcelOperationBase {
	private String[] columns;
	private Predicate<Object[]> where;
	private Function<Object[], Object[]> newValues;

	UpdateOperation(String[] columns, Predicate<Object[]> where, Function<Object[], Object[]> newValues) {
		this.columns = columns;
		this.where = where;
		this.newValues = newValues;
	}

	protected Object perform() throws ExcelException {
		ExcelTable table = table();
		// Column names become field indexes, so values[i] from newValues must line up with
		// columns[i].
		int[] fields = table.fields(columns, table.getColumns().length);
		int count = 0;
		for (int r = table.first(); r < table.records(); r++) {
			Object[] row = table.row(r);
			// A null condition updates every row from first() up to records().
			if (where == null || where.test(row)) {
				Object[] values = newValues.apply(row);
				for (int i = 0; i < fields.length; i++)
					table.set(r, fields[i], values[i]);
				count++;
			}
		}
		// The count of rows matched, boxed as an Integer.
		return count;
	}
}
