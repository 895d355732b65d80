/*
 * Maps a POI sheet onto a table of records and fields. The constructor settles the sheet, the
 * bounds (from Dimension or from the used cells) and the orientation from headerlocation, then
 * trims trailing blank records. Reads and writes locate cells through cell(). Reads pass through
 * raw(), which resolves formulas and calculation errors, and then value(), which shapes each
 * result to the column type that getColumns() detects once and caches. set() and remove() adjust
 * recordCount and call changed().
 */
package BelroRio;

import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CellType;
import org.apache.poi.ss.usermodel.CellValue;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.DateUtil;
import org.apache.poi.ss.usermodel.FormulaEvaluator;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.ss.util.CellReference;

/**
 * A sheet, or the range of its "Dimension", read with the operation's parameters. Records are rows
 * (vertical) or columns (horizontal); with a header (Top or Left) the first record names the
 * fields, else they are named A, B, C...
 */
class ExcelTable {
	private ExcelWorkbook workbook;
	private ParameterSet parameters;
	private String table;
	private Sheet sheet;
	private int firstRow, firstColumn, fieldCount, recordCount, capacity;
	private boolean horizontal, header;
	private FormulaEvaluator evaluator;
	private ColumnInfo[] columns;
	private DataFormatter formatter = new DataFormatter();

	ExcelTable(ExcelWorkbook workbook, ParameterSet parameters, String table) throws ExcelException {
		this.workbook = workbook;
		this.parameters = parameters;
		this.table = table;
		String name = parameters.getValue("sheet");
		// Only the text before the first '#' names the sheet, so "Sales#2" opens "Sales". A
		// missing parameter and an unknown sheet both end in the error below.
		sheet = name == null ? null : workbook.book().getSheet(name.indexOf('#') < 0 ? name : name.substring(0, name.indexOf('#')));
		if (sheet == null)
			throw ExceptionFactory.create("ExecuteOperationException", "The table {0} does not exist.", new Object[] { table });
		int lastRow, lastColumn;
		String dimension = parameters.getValue("Dimension");
		if (!StringUtils.isEmpty(dimension)) {
			// Dimension is an A1 range: "B2:D10" gives rows 1 to 9 and columns 1 to 3, all 0-based
			// and inclusive.
			CellRangeAddress range = CellRangeAddress.valueOf(dimension);
			firstRow = range.getFirstRow();
			firstColumn = range.getFirstColumn();
			lastRow = range.getLastRow();
			lastColumn = range.getLastColumn();
		} else {
			// Columns span the widest run over rows that have cells. getLastCellNum is one past
			// the last cell, hence the minus one.
			firstRow = Math.max(sheet.getFirstRowNum(), 0);
			lastRow = sheet.getLastRowNum();
			firstColumn = Integer.MAX_VALUE;
			lastColumn = -1;
			for (Row row : sheet) {
				if (row.getLastCellNum() > 0) {
					firstColumn = Math.min(firstColumn, row.getFirstCellNum());
					lastColumn = Math.max(lastColumn, row.getLastCellNum() - 1);
				}
			}
			// On a sheet with no cells, firstColumn is still Integer.MAX_VALUE and lastColumn is
			// -1. This step makes firstColumn 0, so the column span works out to zero.
			firstColumn = Math.min(firstColumn, lastColumn + 1);
		}
		String position = position(parameters.getValue("headerlocation"), table);
		// Left and NoneVertical lay records out as columns. Top and Left take the first record as
		// the header. None, the fallback, means rows without a header.
		horizontal = position.equals("Left") || position.equals("NoneVertical");
		header = position.equals("Top") || position.equals("Left");
		// Range B2:D10 read as Top gives 3 fields and 9 records, the header among them. Read as
		// Left, it gives 9 fields and 3 records.
		fieldCount = horizontal ? lastRow - firstRow + 1 : lastColumn - firstColumn + 1;
		recordCount = horizontal ? lastColumn - firstColumn + 1 : lastRow - firstRow + 1;
		// capacity is fixed before trailing blanks are trimmed. A Dimension of 9 records whose
		// last 3 are empty keeps capacity 9 and recordCount 6.
		capacity = StringUtils.isEmpty(dimension) ? Integer.MAX_VALUE : recordCount;
		while (recordCount > 0 && blank(recordCount - 1))
			recordCount--;
	}

	/** The table's entry of "key=position,..." (keys normalized), else the default entry's. */
	private static String position(String headerLocation, String table) {
		String position = "None";
		for (String entry : StringUtils.split(headerLocation, true, ",", true)) {
			String[] pair = StringUtils.split(entry, true, "=", false);
			if (pair[0].equals(StringUtils.normalize(table)))
				return pair[1];
			if (pair[0].equals("default_property_key_name"))
				position = pair[1];
		}
		return position;
	}

	Cell cell(int record, int field, boolean create) {
		// Record and field swap roles with the orientation. Horizontally, with firstRow 0 and
		// firstColumn 1, record 2 field 3 is row 3, column 3.
		int r = firstRow + (horizontal ? field : record), c = firstColumn + (horizontal ? record : field);
		Row row = sheet.getRow(r);
		// With create false, a missing row or cell gives null. With create true, both are made, so
		// the result is not null.
		if (row == null && create)
			row = sheet.createRow(r);
		Cell cell = row == null ? null : row.getCell(c);
		return cell == null && create ? row.createCell(c) : cell;
	}

	private boolean blank(int record) {
		for (int f = 0; f < fieldCount; f++) {
			Cell c = cell(record, f, false);
			if (c != null && c.getCellType() != CellType.BLANK)
				return false;
		}
		return true;
	}

	/** The first data record. */
	int first() {
		return header ? 1 : 0;
	}

	/** The records, the header included. */
	int records() {
		return recordCount;
	}

	/** The records the range holds, the header included; a whole sheet has no bound. */
	int capacity() {
		return capacity;
	}

	Sheet getSheet() {
		return sheet;
	}

	ColumnInfo[] getColumns() throws ExcelException {
		if (columns == null) {
			// A missing or empty header falls back to the letters of the field index, not of the
			// sheet column. Field 0 is "A" and field 27 is "AB", even when the range starts at
			// column C.
			columns = new ColumnInfo[fieldCount];
			for (int f = 0; f < fieldCount; f++) {
				Cell c = header ? cell(0, f, false) : null;
				String name = c == null ? "" : formatter.formatCellValue(c).trim();
				columns[f] = new ColumnInfo(name.length() == 0 ? CellReference.convertNumToColString(f) : name, type(f));
				columns[f].setTableName(table);
			}
		}
		return columns;
	}

	/** The fields of the named columns (ignoring case); null names the first count fields. */
	int[] fields(String[] names, int count) throws ExcelException {
		int[] fields = new int[names == null ? count : names.length];
		for (int i = 0; i < fields.length; i++) {
			fields[i] = names == null ? i : -1;
			// Calling getColumns() in the condition builds the array before columns[f] is read.
			// The loop does not stop at a match, so of two same-named columns the later one wins.
			for (int f = 0; names != null && f < getColumns().length; f++) {
				if (StringUtils.equalsIgnoreCase(columns[f].getName(), names[i]))
					fields[i] = f;
			}
			if (fields[i] < 0)
				throw ExceptionFactory.create("ExecuteOperationException", "The column {0} does not exist in {1}.", new Object[] { names[i], table });
		}
		return fields;
	}

	/**
	 * RowScanDepth 0: text; n: the type the first n data records agree on; -1 (ColumnFormat): the
	 * format of the first data cell.
	 */
	private int type(int field) throws ExcelException {
		int depth = StringUtils.toInt(parameters.getValue("RowScanDepth"), 0), type = 0;
		// A negative depth may scan every record but returns at the first non-null value. Depth n
		// looks only at records first() to first()+n-1.
		int end = depth < 0 ? recordCount : Math.min(recordCount, first() + depth);
		for (int r = first(); r < end; r++) {
			Cell c = cell(r, field, false);
			Object o = c == null ? null : raw(c);
			if (o == null)
				continue;
			int t = kind(c, o, depth < 0);
			if (depth < 0)
				return t;
			// Equal types stay, INTEGER with DOUBLE widens to DOUBLE, and any other mix falls to
			// VARCHAR. Values 1, 2.5, 3 give INTEGER, then DOUBLE, then DOUBLE; 1 then TRUE gives
			// VARCHAR.
			boolean numbers = (t == Types.INTEGER || t == Types.DOUBLE) && (type == Types.INTEGER || type == Types.DOUBLE);
			type = type == 0 || type == t ? t : numbers ? Types.DOUBLE : Types.VARCHAR;
		}
		return type == 0 ? Types.VARCHAR : type;
	}

	private static int kind(Cell c, Object o, boolean byFormat) {
		if (o instanceof Boolean)
			return Types.BOOLEAN;
		if (!(o instanceof Double))
			return Types.VARCHAR;
		if (DateUtil.isADateFormat(c.getCellStyle().getDataFormat(), c.getCellStyle().getDataFormatString()))
			return Types.TIMESTAMP;
		double d = (Double) o;
		// By format, only the exact format string "0" means INTEGER. By value, a whole number
		// within int range is INTEGER, so 3.0 is INTEGER while 3.5 and 5e9 are DOUBLE.
		boolean whole = byFormat ? "0".equals(c.getCellStyle().getDataFormatString())
				: d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE;
		return whole ? Types.INTEGER : Types.DOUBLE;
	}

	List<Object[]> rows() throws ExcelException {
		List<Object[]> rows = new ArrayList<Object[]>();
		for (int r = first(); r < recordCount; r++)
			rows.add(row(r));
		return rows;
	}

	Object[] row(int record) throws ExcelException {
		Object[] row = new Object[getColumns().length];
		for (int f = 0; f < row.length; f++)
			row[f] = value(record, f);
		return row;
	}

	/** A cell's value as its column's type. */
	private Object value(int record, int field) throws ExcelException {
		int type = getColumns()[field].getType();
		Cell c = cell(record, field, false);
		// A missing or BLANK cell reads as null. The exception is a VARCHAR column with
		// NullValueReadMode ReadAsEmpty, where it reads as "".
		if (c == null || c.getCellType() == CellType.BLANK)
			return type == Types.VARCHAR && "ReadAsEmpty".equalsIgnoreCase(parameters.getValue("NullValueReadMode")) ? "" : null;
		Object o = raw(c);
		if ("".equals(o) && "ReadAsNull".equalsIgnoreCase(parameters.getValue("EmptyValueReadMode")))
			return null;
		if (o instanceof Double) {
			double d = (Double) o;
			CellStyle style = c.getCellStyle();
			// A number in a text column is returned as its format displays it, not as
			// Double.toString would write it.
			if (type == Types.VARCHAR)
				return formatter.formatRawCellContents(d, style.getDataFormat(), style.getDataFormatString());
			if (DateUtil.isADateFormat(style.getDataFormat(), style.getDataFormatString()))
				return new Timestamp(DateUtil.getJavaDate(d).getTime());
			// Date-formatted numbers already became Timestamps in any non-text column. Here a
			// whole, in-range value in an INTEGER column becomes an Integer; 2.5 there stays a
			// Double.
			if (type == Types.INTEGER && d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE)
				return (int) d;
		}
		return type == Types.VARCHAR && o != null ? o.toString() : o;
	}

	/**
	 * A Double, String, Boolean or null. A formula gives its computed value (Recalculate) or the
	 * saved one; a calculation error gives null with IgnoreCalcError, else it fails.
	 */
	private Object raw(Cell c) throws ExcelException {
		CellType t = c.getCellType();
		Object o = null;
		// Recalculate defaults to true, so formulas are evaluated now. With it off, the result
		// saved in the file is read instead.
		if (t == CellType.FORMULA && StringUtils.toBoolean(parameters.getValue("Recalculate"), true)) {
			try {
				if (evaluator == null)
					evaluator = workbook.book().getCreationHelper().createFormulaEvaluator();
				CellValue v = evaluator.evaluate(c);
				t = v.getCellType();
				o = t == CellType.NUMERIC ? (Object) v.getNumberValue() : t == CellType.STRING ? v.getStringValue()
						: t == CellType.BOOLEAN ? (Object) v.getBooleanValue() : null;
			} catch (RuntimeException ex) {
				t = CellType.ERROR;
			}
		} else {
			t = t == CellType.FORMULA ? c.getCachedFormulaResultType() : t;
			o = t == CellType.NUMERIC ? (Object) c.getNumericCellValue() : t == CellType.STRING ? c.getStringCellValue()
					: t == CellType.BOOLEAN ? (Object) c.getBooleanCellValue() : null;
		}
		if (t == CellType.ERROR) {
			if (StringUtils.toBoolean(parameters.getValue("IgnoreCalcError"), false))
				return null;
			throw ExceptionFactory.create("ExecuteOperationException", "The value of cell {0} cannot be calculated.",
					new Object[] { new CellReference(c).formatAsString() });
		}
		return o;
	}

	/** Writes a value; with AllowFormula (the default) a text starting with '=' is a formula. */
	void set(int record, int field, Object value) throws ExcelException {
		Cell c = cell(record, field, true);
		if (value == null)
			c.setBlank();
		else if (value instanceof Number)
			c.setCellValue(((Number) value).doubleValue());
		else if (value instanceof Boolean)
			c.setCellValue((Boolean) value);
		else if (value instanceof java.util.Date) {
			c.setCellValue((java.util.Date) value);
			c.setCellStyle(workbook.dateStyle());
		} else if (value.toString().startsWith("=") && StringUtils.toBoolean(parameters.getValue("AllowFormula"), true))
			c.setCellFormula(value.toString().substring(1));
		else
			c.setCellValue(value.toString());
		recordCount = Math.max(recordCount, record + 1);
		changed();
	}

	/**
	 * Removes a record; the records after it move up (or left) by one: on a whole sheet as POI
	 * shifts them, which mends formulas, in a range cell by cell.
	 */
	void remove(int record) throws ExcelException {
		// at is the sheet index of the removed record and last is that of the final record.
		// Removing record 1 of 5 records starting at row 0 gives at 1 and last 4.
		int at = (horizontal ? firstColumn : firstRow) + record, last = at + recordCount - 1 - record;
		// Only a whole sheet is shifted, and only when later records exist. Setting record to
		// recordCount then skips the copy loop.
		if (StringUtils.isEmpty(parameters.getValue("Dimension")) && at < last) {
			if (horizontal)
				sheet.shiftColumns(at + 1, last, -1);
			else
				sheet.shiftRows(at + 1, last, -1);
			record = recordCount;
		}
		for (int r = record; r < recordCount; r++) {
			for (int f = 0; f < fieldCount; f++) {
				// Each record takes the cells of the next one, and a target cell is created only
				// when there is something to copy. The final record has no successor, so its cells
				// are removed.
				Cell from = r + 1 < recordCount ? cell(r + 1, f, false) : null, to = cell(r, f, from != null);
				if (from == null) {
					if (to != null)
						to.getRow().removeCell(to);
					continue;
				}
				to.setCellStyle(from.getCellStyle());
				switch (from.getCellType()) {
				case FORMULA: to.setCellFormula(from.getCellFormula()); break;
				case NUMERIC: to.setCellValue(from.getNumericCellValue()); break;
				case STRING: to.setCellValue(from.getRichStringCellValue()); break;
				case BOOLEAN: to.setCellValue(from.getBooleanCellValue()); break;
				default: to.setBlank();
				}
			}
		}
		recordCount--;
		changed();
	}

	void changed() {
		workbook.changed();
		evaluator = null;
	}
}
