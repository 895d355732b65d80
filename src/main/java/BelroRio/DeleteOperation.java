/*
 * Deletes every table row the predicate accepts, or all rows when it is null, and returns the
 * count.
 */
package BelroRio;

import java.util.function.Predicate;

/**
 * Removes the rows the condition accepts.
 */
class DeleteOperation extends ExcelOperationBase {
	private Predicate<Object[]> where;

	DeleteOperation(Predicate<Object[]> where) {
		this.where = where;
	}

	protected Object perform() throws ExcelException {
		ExcelTable table = table();
		int count = 0;
		// Walking backward means each removal leaves the rows still to be visited in place.
		for (int r = table.records() - 1; r >= table.first(); r--) {
			if (where == null || where.test(table.row(r))) {
				table.remove(r);
				count++;
			}
		}
		return count;
	}
}
