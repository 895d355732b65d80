package BelroRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.io.FileOutputStream;
import java.sql.*;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cdata.jdbc.excel.ExcelConnection;

/** The sys_ tables, queried through the driver on an unlicensed connection. */
class MetadataTablesTest {
    @TempDir
    File dir;
    Connection conn;
    String file;

    @BeforeEach
    void open() throws Exception {
        file = new File(dir, "book.xlsx").getPath();
        try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            Sheet s = wb.createSheet("Sheet1");
            s.createRow(0).createCell(0).setCellValue("a");
            s.getRow(0).createCell(1).setCellValue("b");
            for (int i = 1; i < 4; i++) {
                s.createRow(i).createCell(0).setCellValue(i);
                s.getRow(i).createCell(1).setCellValue("x" + i);
            }
            wb.createSheet("Sheet2").createRow(0).createCell(0).setCellValue("c");
            wb.write(out);
        }
        conn = DriverManager.getConnection("jdbc:excel:ExcelFile=" + file + ";DefineTables=T1=Sheet1!A1:B3;RTK=secret");
    }

    @AfterEach
    void close() throws SQLException {
        conn.close();
    }

    List<String> column(ResultSet rs, String name) throws SQLException {
        List<String> values = new ArrayList<>();
        while (rs.next()) {
            values.add(rs.getString(name));
        }
        return values;
    }

    List<String> query(String sql, String name) throws SQLException {
        return column(conn.createStatement().executeQuery(sql), name);
    }

    @Test
    void tablesAreTheSheetsAndDefinedTables() throws Exception {
        assertEquals(java.util.Arrays.asList("Sheet1", "Sheet2", "T1"), query("SELECT * FROM sys_tables", "TableName"));
        assertEquals(java.util.Arrays.asList("Sheet1", "Sheet2", "T1"), query("SELECT * FROM sys_tablesviews", "TableName"));
        assertEquals(0, query("SELECT * FROM sys_views", "TableName").size());
    }

    @Test
    void tableColumnsHaveTheDetectedTypes() throws Exception {
        PreparedStatement ps = conn.prepareStatement("SELECT ColumnName, DataType FROM sys_tablecolumns WHERE TableName = ?");
        ps.setString(1, "Sheet1");
        ResultSet rs = ps.executeQuery();
        ColumnInfo[] expected = new ExcelOperation((ExcelConnection) conn, null, "Sheet1").getColumnInfo();
        for (ColumnInfo c : expected) {
            assertTrue(rs.next());
            assertEquals(c.getName(), rs.getString("ColumnName"));
            assertEquals(c.getType(), rs.getInt("DataType"));
        }
        assertFalse(rs.next());
        assertEquals(2, rs.getMetaData().getColumnCount());
    }

    @Test
    void whereOrderByAndColumnListAreHonoured() throws Exception {
        ResultSet rs = conn.createStatement().executeQuery("SELECT TableName FROM sys_tables WHERE TableName LIKE 'Sheet%' ORDER BY TableName DESC");
        assertEquals(1, rs.getMetaData().getColumnCount());
        assertEquals(java.util.Arrays.asList("Sheet2", "Sheet1"), column(rs, "TableName"));
        assertEquals(0, query("SELECT * FROM sys_tables WHERE 1 = 0", "TableName").size());
    }

    @Test
    void tablesWithoutEntriesGiveColumnsAndNoRows() throws Exception {
        for (String t : new String[] {"sys_keycolumns", "sys_indexes", "sys_procedures", "sys_procedureparameters", "sys_syncstatus"}) {
            ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM " + t);
            assertTrue(rs.getMetaData().getColumnCount() > 1, t);
            assertFalse(rs.next(), t);
        }
    }

    @Test
    void connectionPropsShowValuesButHideTheRuntimeKey() throws Exception {
        ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM sys_connection_props");
        String excelFile = null, rtk = "?";
        while (rs.next()) {
            if ("Excel File".equals(rs.getString("Name"))) excelFile = rs.getString("Value");
            if ("RTK".equals(rs.getString("Name"))) rtk = rs.getString("Value");
        }
        assertEquals(file, excelFile);
        assertEquals("", rtk);
    }

    @Test
    void productAndDriverTables() throws Exception {
        ResultSet rs = conn.createStatement().executeQuery("SELECT * FROM sys_information");
        assertTrue(rs.next());
        assertEquals(ExcelDriverInfo.getProductProperty("Product"), rs.getString("Product"));
        assertEquals(ExcelDriverInfo.getProductProperty("Version"), rs.getString("Version"));
        assertEquals(ExcelDriverInfo.getProductProperty("NodeId"), rs.getString("NodeId"));
        assertEquals(ExcelDriverInfo.getProductProperty("License"), rs.getString("License"));
        assertEquals(java.util.Arrays.asList("YES"), query("SELECT * FROM sys_sqlinfo WHERE NAME = 'COUNT'", "VALUE"));
        String enhanced = "SELECT * FROM sys_sqlinfo WHERE NAME = 'SUPPORTSENHANCEDSQL'";
        assertEquals(java.util.Arrays.asList("true"), query(enhanced, "VALUE"));
        try (Connection c = DriverManager.getConnection("jdbc:excel:ExcelFile=" + file + ";SupportEnhancedSQL=false")) {
            assertEquals(java.util.Arrays.asList("false"), column(c.createStatement().executeQuery(enhanced), "VALUE"));
        }
        ExcelConnection failing = new ExcelConnection(new ConnectionSettings("ExcelFile=" + file)) {
            public ConnectionHandler getHandler() {
                return () -> { throw new Exception("no next handler"); }; // ends the chain's walk
            }
        };
        assertEquals(java.util.Arrays.asList("false"), assertTimeoutPreemptively(java.time.Duration.ofSeconds(10),
                () -> column(failing.createStatement().executeQuery(enhanced), "VALUE")));
        assertEquals(java.util.Arrays.asList("["), query("SELECT * FROM sys_options WHERE Name = 'IdentifierOpenQuote'", "Value"));
        assertEquals(java.util.Arrays.asList("Acme"), query("SELECT * FROM sys_catalogs", "CatalogName"));
        assertEquals(java.util.Arrays.asList("Excel"), query("SELECT * FROM sys_schemas", "SchemaName"));
    }

    @Test
    void identityListsTheRecordsOfTheLastWrite() throws Exception {
        Statement st = new cdata.jdbc.excel.ExcelStatement((BaseConnection) conn, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY,
                ResultSet.HOLD_CURSORS_OVER_COMMIT); // behind the licence check
        String identity = "SELECT * FROM sys_identity";
        assertEquals(0, column(st.executeQuery(identity), "Operation").size());
        st.executeUpdate("INSERT INTO Sheet1 (a, b) VALUES (9, 'n9')");
        assertEquals(java.util.Arrays.asList("INSERTED"), column(st.executeQuery(identity), "Operation"));
        assertEquals(2, st.executeUpdate("UPDATE Sheet1 SET b = 'u' WHERE a < 3"));
        assertEquals(java.util.Arrays.asList("UPDATED", "UPDATED"), column(st.executeQuery(identity), "Operation"));
    }

    @Test
    void queryStatsListThisConnectionsQueries() throws Exception {
        query("SELECT * FROM sys_catalogs", "CatalogName");
        PreparedStatement ps = conn.prepareStatement("SELECT * FROM sys_querystats WHERE ConnectionId = ?");
        ps.setString(1, QueryStats.idOf(((BaseConnection) conn).core));
        assertEquals(java.util.Arrays.asList("SELECT * FROM sys_catalogs", "SELECT * FROM sys_querystats WHERE ConnectionId = ?"),
                column(ps.executeQuery(), "Sql"));
    }

    @Test
    void unknownSysTableFails() {
        SQLException e = assertThrows(SQLException.class, () -> query("SELECT * FROM sys_nothing", "x"));
        assertTrue(e.getMessage().contains("The table [sys_nothing] does not exist."), e.getMessage());
    }

    @Test
    void callingAMissingProcedureFails() throws Exception {
        BaseConnection c = (BaseConnection) conn; // behind the licence check: statements built directly, never validated
        SQLException e = assertThrows(SQLException.class, () -> new cdata.jdbc.excel.ExcelCallableStatement("{call NoSuchProc()}", c,
                ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY, ResultSet.HOLD_CURSORS_OVER_COMMIT).execute());
        assertTrue(e.getMessage().contains("procedure [NoSuchProc] does not exist"), e.getMessage());
    }
}
