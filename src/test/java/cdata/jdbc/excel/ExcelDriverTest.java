package cdata.jdbc.excel;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import javax.naming.Reference;
import javax.sql.DataSource;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ExcelDriverTest {
	@TempDir
	File dir;
	String url;

	/** Sheet1: a,b / 1,x / 2,y */
	@BeforeEach
	void makeWorkbook() throws Exception {
		File file = new File(dir, "book.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
			Sheet s = wb.createSheet("Sheet1");
			Object[][] rows = { { "a", "b" }, { 1, "x" }, { 2, "y" } };
			for (int r = 0; r < rows.length; r++) {
				Row row = s.createRow(r);
				if (rows[r][0] instanceof Integer) row.createCell(0).setCellValue((Integer) rows[r][0]);
				else row.createCell(0).setCellValue((String) rows[r][0]);
				row.createCell(1).setCellValue((String) rows[r][1]);
			}
			wb.write(out);
		}
		url = "jdbc:excel:ExcelFile=\"" + file.getPath() + "\";Header=true";
	}

	@Test
	void connectsThroughDriverManager() throws Exception {
		try (Connection c = DriverManager.getConnection(url)) {
			c.unwrap(ExcelConnection.class).connect();
			DatabaseMetaData md = c.getMetaData();
			assertEquals("Acme JDBC Driver for Excel 2019", md.getDatabaseProductName());
			assertEquals("19.0.7037", md.getDatabaseProductVersion());
		}
	}

	@Test
	void listsThePropertiesAndRefusesOtherPrefixes() throws Exception {
		Driver d = DriverManager.getDriver(url);
		Properties p = new Properties();
		p.setProperty("header", "false");
		DriverPropertyInfo[] info = d.getPropertyInfo(url.replace(";Header=true", ""), p);
		assertEquals(39, info.length);
		for (DriverPropertyInfo i : info) {
			if (i.name.equals("ExcelFile")) assertEquals(new File(dir, "book.xlsx").getPath(), i.value);
			if (i.name.equals("Header")) assertEquals("false", i.value);
		}
		assertFalse(d.acceptsURL("jdbc:other:ExcelFile=x"));
		assertNull(d.connect("jdbc:other:ExcelFile=x", new Properties()));
	}

	@Test
	void readsQuotedValuesAndMergesProperties() throws Exception {
		Properties p = new Properties();
		p.setProperty("Header", "false");
		p.setProperty("Readonly", "true");
		ExcelConnection c = (ExcelConnection) new ExcelDriver().connect("jdbc:excel:ExcelFile=\"a;\"\"b\"\"\";header='x\"y';K==1=v ", p);
		assertEquals("a;\"b\"", c.getProperty("excelfile"));
		assertEquals("x\"y", c.getProperty("HEADER"));
		assertEquals("v", c.getProperty("K=1"));
		assertEquals("true", c.getProperty("Readonly"));
	}

	@Test
	void dataStatementsMeetTheLicenceErrorWhateverTheKeys() throws Exception {
		try (Connection c = DriverManager.getConnection(url + ";RTK=ABC123;OEMKey=XYZ")) {
			RuntimeException e = assertThrows(RuntimeException.class, () -> c.prepareStatement("SELECT * FROM Sheet1"));
			assertTrue(e.getMessage().contains("licence"), e.getMessage());
			Statement st = c.createStatement();
			SQLException s = assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM Sheet1"));
			assertTrue(s.getMessage().contains("licence"), s.getMessage());
			s = assertThrows(SQLException.class, () -> st.executeUpdate("DELETE FROM Sheet1"));
			assertTrue(s.getMessage().contains("licence"), s.getMessage());
		}
	}

	@Test
	void statementsCloseWithTheirConnection() throws Exception {
		Connection c = DriverManager.getConnection(url);
		Statement st = c.createStatement();
		c.close();
		assertTrue(st.isClosed());
		assertThrows(SQLException.class, () -> st.executeQuery("SELECT * FROM sys_tables"));
	}

	@Test
	void kerberosRunEndsInTheJdkErrorAndLogsIt() throws Exception {
		File log = new File(dir, "k.log");
		try (Connection c = DriverManager.getConnection(url + ";Logfile=" + log + ";KerberosSPN=host.example")) {
			Exception e = assertThrows(org.ietf.jgss.GSSException.class, () -> c.unwrap(ExcelConnection.class).run());
			assertTrue(new String(java.nio.file.Files.readAllBytes(log.toPath())).contains(e.getMessage()));
		}
	}

	@Test
	void resultSetConvertsAndHonoursMaxRows() throws Exception {
		try (Connection c = DriverManager.getConnection(url)) {
			Statement st = new ExcelStatement((ExcelConnection) c, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT);
			st.setMaxRows(1);
			ResultSet rs = st.executeQuery("SELECT * FROM Sheet1");
			assertEquals(2, rs.getMetaData().getColumnCount());
			assertTrue(rs.next());
			assertEquals(1, rs.getInt("A"));
			assertEquals("x", rs.getString(2));
			assertFalse(rs.wasNull());
			assertThrows(SQLException.class, () -> rs.getInt("b"));
			assertFalse(rs.next());
		}
	}

	@Test
	void metaDataListsTablesAndColumns() throws Exception {
		try (Connection c = DriverManager.getConnection(url)) {
			DatabaseMetaData md = c.getMetaData();
			ResultSet t = md.getTables(null, null, "Sheet%", null);
			assertTrue(t.next());
			assertEquals("Sheet1", t.getString("TABLE_NAME"));
			ResultSet cols = md.getColumns(null, null, "Sheet1", null);
			assertTrue(cols.next());
			assertEquals("a", cols.getString("COLUMN_NAME"));
			assertEquals(1, cols.getInt("ORDINAL_POSITION"));
			assertTrue(cols.next());
			assertEquals("b", cols.getString("COLUMN_NAME"));
			assertFalse(cols.next());
			ResultSet ix = md.getIndexInfo(null, null, "Sheet1", false, true);
			assertEquals(13, ix.getMetaData().getColumnCount());
			assertFalse(ix.next());
		}
	}

	@Test
	void dataSourceSurvivesAJndiRoundTrip() throws Exception {
		Reference ref = new ExcelDataSource(ExcelDriver.class.getName(), url).getReference();
		DataSource ds = (DataSource) new ExcelDataSourceObjectFactory().getObjectInstance(ref, null, null, null);
		try (Connection c = ds.getConnection()) {
			c.unwrap(ExcelConnection.class).connect();
		}
	}

	@Test
	void dataSyncReportsNoLicence() throws Exception {
		String[] prod = new String[2], lic = new String[3];
		DataSync.GetPROD(prod);
		DataSync.CheckLicense(lic);
		assertEquals("7037", prod[1]);
		assertEquals("2", lic[0]);
		assertEquals("0", lic[1]);
	}
}
