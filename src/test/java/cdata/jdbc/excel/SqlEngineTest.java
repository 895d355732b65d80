package cdata.jdbc.excel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Properties;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import BelroRio.CustomFunction;

/** SQL through the driver, behind the licence check: statements built on a connection that never ran it. */
class SqlEngineTest {
	@TempDir
	File dir;
	File file;
	Connection conn;

	/** Sheet1: a,b / 1,x1 / 2,y2 / 3,x3 / 4,x4 / 5,z5 / 6,x6; Sheet2: c / 7. */
	@BeforeEach
	void open() throws Exception {
		file = new File(dir, "book.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet s = wb.createSheet("Sheet1");
			s.createRow(0).createCell(0).setCellValue("a");
			s.getRow(0).createCell(1).setCellValue("b");
			String[] b = { "x1", "y2", "x3", "x4", "z5", "x6" };
			for (int i = 1; i <= b.length; i++) {
				s.createRow(i).createCell(0).setCellValue(i);
				s.getRow(i).createCell(1).setCellValue(b[i - 1]);
			}
			s = wb.createSheet("Sheet2");
			s.createRow(0).createCell(0).setCellValue("c");
			s.createRow(1).createCell(0).setCellValue(7);
			wb.write(out);
		}
		conn = new ExcelDriver().connect("jdbc:excel:ExcelFile=\"" + file.getPath() + "\";Header=true", new Properties());
	}

	@AfterEach
	void close() throws Exception {
		conn.close();
	}

	Statement statement() throws SQLException {
		return new ExcelStatement((BelroRio.BaseConnection) conn, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
	}

	PreparedStatement prepare(String sql) throws SQLException {
		return new ExcelPreparedStatement(sql, (BelroRio.BaseConnection) conn, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.CLOSE_CURSORS_AT_COMMIT);
	}

	/** The rows as "v,v;v,v". */
	static String rows(ResultSet rs) throws SQLException {
		StringBuilder sb = new StringBuilder();
		while (rs.next()) {
			for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) {
				sb.append(i > 1 ? "," : sb.length() > 0 ? ";" : "").append(rs.getString(i));
			}
		}
		return sb.toString();
	}

	String query(String sql) throws SQLException {
		return rows(statement().executeQuery(sql));
	}

	@Test
	void selectsAllThenFiltersSortsAndLimits() throws Exception {
		ResultSet rs = statement().executeQuery("SELECT * FROM Sheet1");
		ResultSetMetaData md = rs.getMetaData();
		assertEquals("a", md.getColumnName(1));
		assertEquals("b", md.getColumnName(2));
		assertEquals(Types.VARCHAR, md.getColumnType(2));
		assertEquals(6, rows(rs).split(";").length);
		ResultSet top = statement().executeQuery("SELECT a, b FROM Sheet1 WHERE a > 2 AND b LIKE 'x%' ORDER BY b DESC LIMIT 2");
		assertEquals("6,x6;4,x4", rows(top));
	}

	@Test
	void givesAliasesCountAndFunctions() throws Exception {
		ResultSet rs = statement().executeQuery("SELECT b AS bee, HEX(b), CHAR(65) FROM Sheet1 WHERE a = 1");
		assertEquals("bee", rs.getMetaData().getColumnLabel(1));
		assertEquals("7831,A", rows(rs).substring(3));
		ResultSet hexNull = statement().executeQuery("SELECT HEX(NULL) FROM Sheet1 WHERE a = 1");
		assertTrue(hexNull.next());
		assertNull(hexNull.getObject(1));
		assertEquals("6", query("SELECT COUNT(*) FROM Sheet1"));
		assertEquals("4", query("SELECT COUNT(*) FROM Sheet1 WHERE b LIKE 'X%'"));
	}

	@Test
	void callsARegisteredFunction() throws Exception {
		ExcelConnection.registerFunction(new CustomFunction() {
			public String getName() {
				return "SHOUT";
			}

			public Object evaluate(Object[] args) {
				return args[0].toString().toUpperCase() + "!";
			}
		});
		assertEquals("Y2!", query("SELECT SHOUT(b) FROM Sheet1 WHERE a = 2"));
	}

	@Test
	void takesParameters() throws Exception {
		PreparedStatement ps = prepare("SELECT b FROM Sheet1 WHERE a = ? OR b = ?");
		assertEquals(2, ps.getParameterMetaData().getParameterCount());
		ps.setInt(1, 3);
		ps.setString(2, "z5");
		assertEquals("x3;z5", rows(ps.executeQuery()));
	}

	@Test
	void insertsUpdatesAndDeletesOnDisk() throws Exception {
		PreparedStatement insert = prepare("INSERT INTO Sheet1 (a, b) VALUES (?, ?)");
		insert.setInt(1, 9);
		insert.setString(2, "n9");
		assertEquals(1, insert.executeUpdate());
		PreparedStatement update = prepare("UPDATE Sheet1 SET b = ? WHERE a = ?");
		update.setString(1, "u2");
		update.setInt(2, 2);
		assertEquals(1, update.executeUpdate());
		assertEquals(4, statement().executeUpdate("DELETE FROM Sheet1 WHERE b LIKE 'x%'"));
		conn.close();
		try (Workbook wb = WorkbookFactory.create(new FileInputStream(file))) {
			StringBuilder sb = new StringBuilder();
			for (Row row : wb.getSheet("Sheet1")) {
				sb.append(row.getCell(1).getStringCellValue()).append(' ');
			}
			assertEquals("b u2 z5 n9 ", sb.toString());
		}
	}

	@Test
	void renamesAColumnAndATable() throws Exception {
		statement().executeUpdate("ALTER TABLE Sheet1 RENAME COLUMN a TO c");
		statement().executeUpdate("ALTER TABLE Sheet1 RENAME TO Sheet9");
		assertEquals("1", query("SELECT c FROM Sheet9 WHERE b = 'x1'"));
	}

	/** Brackets, quotes, IN, IS NULL, NOT, <> and NULL as unknown. */
	@Test
	void followsTheConditionRules() throws Exception {
		assertEquals("x1;x3", query("SELECT [b] FROM \"Sheet1\" WHERE a IN (1, 3) AND b IS NOT NULL"));
		assertEquals("y2;z5", query("SELECT b FROM Sheet1 WHERE NOT b LIKE 'x%' AND a <> 7"));
		assertEquals("", query("SELECT b FROM Sheet1 WHERE NULL = NULL OR a IS NULL"));
		assertThrows(SQLException.class, () -> query("SELECT NOPE(b) FROM Sheet1"));
		assertThrows(SQLException.class, () -> query("SELECT b FROM Sheet1 WHERE b = 'x"));
	}
}
