/*
 * Tests ExcelOperation, ExcelConnection and ExcelStatement on an .xlsx that Apache POI writes into
 * a fresh temporary directory before each test, so every test starts from the same three sheets.
 * Results are checked both as rows the driver returns and as cells POI reads back from disk, which
 * tells buffered changes from saved ones.
 */
package BelroRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cdata.jdbc.excel.ExcelConnection;
import cdata.jdbc.excel.ExcelStatement;

class ExcelOperationTest {
	@TempDir
	File dir;
	File file;

	/** Sheet1: a,b,c / 1,x1,2.5 / 2,"",(blank) / 3,x3,=A4*2; Sheet2: p,q / r,s; Sheet3 horizontal. */
	@BeforeEach
	void makeWorkbook() throws Exception {
		file = new File(dir, "book.xlsx");
		Workbook wb = new XSSFWorkbook();
		// Numbers give numeric cells, text starting with = gives a formula without the =, other
		// text gives a text cell, and null gives no cell, so row 3 has an empty text cell in b but
		// no cell in c.
		Object[][] rows = { { "a", "b", "c" }, { 1, "x1", 2.5 }, { 2, "", null }, { 3, "x3", "=A4*2" } };
		Sheet s = wb.createSheet("Sheet1");
		for (int r = 0; r < rows.length; r++) {
			Row row = s.createRow(r);
			for (int c = 0; c < 3; c++) {
				Object v = rows[r][c];
				if (v instanceof Number) row.createCell(c).setCellValue(((Number) v).doubleValue());
				else if (v != null && v.toString().startsWith("=")) row.createCell(c).setCellFormula(v.toString().substring(1));
				else if (v != null) row.createCell(c).setCellValue(v.toString());
			}
		}
		s = wb.createSheet("Sheet2");
		for (int r = 0; r < 2; r++) {
			s.createRow(r).createCell(0).setCellValue(r == 0 ? "p" : "r");
			s.getRow(r).createCell(1).setCellValue(r == 0 ? "q" : "s");
		}
		s = wb.createSheet("Sheet3");
		s.createRow(0).createCell(0).setCellValue("k");
		s.getRow(0).createCell(1).setCellValue(7);
		s.getRow(0).createCell(2).setCellValue(8);
		s.createRow(1).createCell(0).setCellValue("v");
		// B2 gets the text "=1/0" but C2 gets the formula 1/0, so only C2 holds a calculation
		// error.
		s.getRow(1).createCell(1).setCellValue("=1/0");
		s.getRow(1).createCell(2).setCellFormula("1/0");
		FileOutputStream out = new FileOutputStream(file);
		wb.write(out);
		out.close();
		wb.close();
	}

	ExcelConnection connect(String properties) {
		return new ExcelConnection(new ConnectionSettings("ExcelFile=" + file + ";" + properties));
	}

	static int sql(ExcelConnection c, String sql) throws SQLException {
		return new ExcelStatement(c, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT).executeUpdate(sql);
	}

	static List<Object[]> rows(ExcelConnection c, String table) throws Exception {
		return new ExcelOperation(c, null, table).select().getRows();
	}

	static String names(ColumnInfo[] columns) {
		StringBuilder sb = new StringBuilder();
		for (ColumnInfo c : columns) sb.append(c.getName()).append(c == columns[columns.length - 1] ? "" : ",");
		return sb.toString();
	}

	/**
	 * Reopens the file on each call, so it sees only saved data; a missing row or cell gives null,
	 * otherwise POI's text of the cell, which is the formula without = for formula cells.
	 */
	Object cellOnDisk(String sheet, int row, int column) throws Exception {
		Workbook wb = WorkbookFactory.create(new FileInputStream(file));
		Row r = wb.getSheet(sheet).getRow(row);
		Object v = r == null || r.getCell(column) == null ? null : r.getCell(column).toString();
		wb.close();
		return v;
	}

	@Test
	void headerPerTableAndOrientation() throws Exception {
		// Each option gives a default, then per-table overrides after commas: Sheet2 has no header
		// row, so its columns are A and B and p is data; Sheet3 is horizontal, so its first column
		// k,v names the columns.
		ExcelConnection c = connect("Header=true,Sheet2=false;Orientation=vertical,Sheet3=horizontal;IgnoreCalcError=true");
		assertEquals("a,b,c", names(new ExcelOperation(c, null, "Sheet1").getColumnInfo()));
		assertEquals(3, rows(c, "Sheet1").size());
		assertEquals("A,B", names(new ExcelOperation(c, null, "Sheet2").getColumnInfo()));
		assertEquals("p", rows(c, "Sheet2").get(0)[0]);
		assertEquals("k,v", names(new ExcelOperation(c, null, "Sheet3").getColumnInfo()));
		// The second horizontal record is column C, whose first value is 8; IgnoreCalcError keeps
		// C2's 1/0 from failing the read.
		assertEquals("8", rows(c, "Sheet3").get(1)[0]);
		c.close();
	}

	@Test
	void defineTablesAreTablesAndListed() throws Exception {
		ExcelConnection c = connect("Header=true;DefineTables=T1=Sheet1!A1:B3");
		assertEquals(Arrays.asList("Sheet1", "Sheet2", "Sheet3", "T1"), new ExcelOperation(c, null, null).getTableNames());
		List<Object[]> rows = rows(c, "T1");
		assertEquals(2, rows.size());
		assertEquals("a,b", names(new ExcelOperation(c, null, "T1").getColumnInfo()));
		// The delete shifts T1's own rows only: Sheet1's third data row still reads 3.
		assertEquals(1, new ExcelOperation(c, null, "T1").delete(r -> "1".equals(r[0])));
		assertEquals("2", rows(c, "T1").get(0)[0]);
		assertEquals("3", rows(c, "Sheet1").get(2)[0]);
		c.close();
	}

	@Test
	void insertStaysInsideItsRange() throws Exception {
		// A1:B5 leaves one free row, index 4, below the three data rows, so the second insert
		// finds the range full; BufferChanges=false puts each insert on disk at once.
		ExcelConnection c = connect("Header=true;BufferChanges=false;DefineTables=T1=Sheet1!A1:B5");
		assertEquals(1, sql(c, "INSERT INTO T1 (a) VALUES (4)"));
		SQLException e = assertThrows(SQLException.class, () -> sql(c, "INSERT INTO T1 (a) VALUES (5)"));
		assertTrue(e.getMessage().contains("no room"), e.getMessage());
		assertEquals("4.0", cellOnDisk("Sheet1", 4, 0));
		assertNull(cellOnDisk("Sheet1", 5, 0));
	}

	@Test
	void typeDetectionSchemes() throws Exception {
		// With no detection the number 1 reads as the string "1"; RowScan over three rows gives
		// Integer 1, and DOUBLE for c, which holds 2.5.
		ExcelConnection c = connect("Header=true;TypeDetectionScheme=None");
		assertEquals(Types.VARCHAR, new ExcelOperation(c, null, "Sheet1").getColumnInfo()[0].getType());
		assertEquals("1", rows(c, "Sheet1").get(0)[0]);
		c = connect("Header=true;TypeDetectionScheme=RowScan;RowScanDepth=3");
		assertEquals(1, rows(c, "Sheet1").get(0)[0]);
		assertEquals(Types.DOUBLE, new ExcelOperation(c, null, "Sheet1").getColumnInfo()[2].getType());
		// ColumnFormat with RowScanDepth unset keeps the format scheme
		c = connect("Header=true;TypeDetectionScheme=ColumnFormat");
		assertEquals(Types.DOUBLE, new ExcelOperation(c, null, "Sheet1").getColumnInfo()[0].getType());
		assertEquals(1.0, rows(c, "Sheet1").get(0)[0]);
	}

	@Test
	void emptyAndNullValueModes() throws Exception {
		// Data row 1 is 2,"",blank: by default the empty text cell reads "" and the missing cell
		// null; the two modes below swap that.
		Object[] row = rows(connect("Header=true"), "Sheet1").get(1);
		assertEquals("", row[1]);
		assertNull(row[2]);
		row = rows(connect("Header=true;EmptyValueMode=ReadAsNull;NullValueMode=ReadAsEmpty"), "Sheet1").get(1);
		assertNull(row[1]);
		assertEquals("", row[2]);
	}

	@Test
	void recalculateAndCalcErrors() throws Exception {
		// C4 holds A4*2 with A4 = 3; without recalculation the same cell reads 0.
		assertEquals("6", rows(connect("Header=true"), "Sheet1").get(2)[2]);
		assertEquals("0", rows(connect("Header=true;Recalculate=false"), "Sheet1").get(2)[2]);
		ExcelException e = assertThrows(ExcelException.class, () -> rows(connect("Header=true;Orientation=horizontal"), "Sheet3"));
		assertTrue(e.getMessage().contains("C2"), e.getMessage());
		assertNull(rows(connect("Header=true;Orientation=horizontal;IgnoreCalcError=true"), "Sheet3").get(1)[1]);
	}

	@Test
	void readonlyRefusesWrites() throws Exception {
		SQLException e = assertThrows(SQLException.class, () -> sql(connect("Header=true;Readonly=true"), "DELETE FROM Sheet2"));
		assertTrue(e.getMessage().contains("read-only"), e.getMessage());
	}

	@Test
	void bufferChangesSavesAtCloseElseAtOnce() throws Exception {
		ExcelConnection c = connect("Header=true");
		// Changes are buffered by default: the row is seen by reads on this connection but reaches
		// the file only at close.
		assertEquals(1, sql(c, "INSERT INTO Sheet2 (q) VALUES ('u')"));
		assertEquals("u", rows(c, "Sheet2").get(1)[1]);
		assertNull(cellOnDisk("Sheet2", 2, 1));
		c.close();
		assertEquals("u", cellOnDisk("Sheet2", 2, 1));
		sql(connect("Header=true;BufferChanges=false"), "INSERT INTO Sheet2 (p, q) VALUES ('w', 'z')");
		assertEquals("w", cellOnDisk("Sheet2", 3, 0));
	}

	@Test
	void allowFormulaWritesFormulas() throws Exception {
		ExcelConnection c = connect("Header=true;BufferChanges=false");
		// By default text starting with = is written as a formula, 1+2 on disk and 3 when read;
		// AllowFormula=false keeps the text as it is.
		sql(c, "INSERT INTO Sheet2 (p) VALUES ('=1+2')");
		assertEquals("1+2", cellOnDisk("Sheet2", 2, 0));
		assertEquals("3", rows(c, "Sheet2").get(1)[0]);
		c = connect("Header=true;BufferChanges=false;AllowFormula=false");
		sql(c, "INSERT INTO Sheet2 (p) VALUES ('=1+2')");
		assertEquals("=1+2", rows(c, "Sheet2").get(2)[0]);
	}

	/** On a whole sheet the later rows move up with their formulas mended (a range: see defineTables...). */
	@Test
	void deleteMovesLaterRowsAndTheirFormulas() throws Exception {
		// RowScan makes the result an Integer; once a=1 is gone the a=3 row is second, and its
		// formula, moved up with it, still gives 3*2.
		ExcelConnection c = connect("Header=true;TypeDetectionScheme=RowScan;RowScanDepth=5");
		assertEquals(1, sql(c, "DELETE FROM Sheet1 WHERE a = 1"));
		List<Object[]> rows = rows(c, "Sheet1");
		assertEquals(2, rows.size());
		assertEquals(6, rows.get(1)[2]);
	}

	@Test
	void excelFileAsStreamOrMissing() throws Exception {
		ExcelConnection c = new ExcelConnection(new ConnectionSettings("Header=true"));
		ExcelException e = assertThrows(ExcelException.class, () -> rows(c, "Sheet1"));
		assertTrue(e.getMessage().startsWith("You must specify an Excel file"));
		// An InputStream set as ExcelFile after the failed read serves both sheets below.
		c.setConnectionProperty("ExcelFile", new FileInputStream(file));
		assertEquals(3, rows(c, "Sheet1").size());
		assertEquals(1, rows(c, "Sheet2").size());
		c.close();
	}
}
