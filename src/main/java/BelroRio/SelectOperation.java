package BelroRio;

import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Workbook;

/**
 * Reads a table's rows, its columns, or the names of the tables: sheets, then DefineTables names.
 */
class SelectOperation extends ExcelOperationBase {
	static final int ROWS = 0, COLUMNS = 1, TABLES = 2;
	private int mode;

	SelectOperation(int mode) {
		this.mode = mode;
	}

	protected Object perform() throws ExcelException {
		if (mode == ROWS) {
			ExcelTable table = table();
			return new QueryResult(table.getColumns(), table.rows());
		}
		if (mode == COLUMNS)
			return table().getColumns();
		List<String> names = new ArrayList<String>();
		Workbook book = workbook.book();
		for (int i = 0; i < book.getNumberOfSheets(); i++)
			names.add(book.getSheetName(i));
		names.addAll(parameters.getValues("DefineTableName"));
		return names;
	}
}
