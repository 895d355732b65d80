/*
 * Renames either one header cell of the table or the sheet that holds it, then marks the table
 * changed.
 */
package BelroRio;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Renames a column's header cell, or (with no column) the table's sheet.
 */
class AlterOperation extends ExcelOperationBase {
	private String column, newName;

	AlterOperation(String column, String newName) {
		this.column = column;
		this.newName = newName;
	}

	protected Object perform() throws ExcelException {
		ExcelTable table = table();
		// A first() of zero is taken to mean the table has no header row to write into.
		if (column != null) {
			if (table.first() == 0)
				throw ExceptionFactory.create("ExecuteOperationException", "The table {0} has no header to rename.", new Object[] { properties.getString("Table") });
			table.cell(0, table.fields(new String[] { column }, 1)[0], true).setCellValue(newName);
		} else {
			// A non-empty Dimension parameter makes the sheet rename fail.
			if (!StringUtils.isEmpty(parameters.getValue("Dimension")))
				throw ExceptionFactory.create("ExecuteOperationException", "The defined table {0} cannot be renamed.", new Object[] { properties.getString("Table") });
			Workbook book = workbook.book();
			book.setSheetName(book.getSheetIndex(table.getSheet()), newName);
		}
		// Both branches reach this call.
		table.changed();
		return null;
	}
}
