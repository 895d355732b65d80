package BelroRio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import cdata.jdbc.excel.ExcelConnection;

/** The dialog's rules, without a screen: the strings it builds and what Test Connection does with them. */
class ConnectionDialogTest
{
	@TempDir
	File dir;

	ConnectionDialog dialog = new ConnectionDialog();

	Object call(String method, Object... args) throws Exception
	{
		for (Method m : ConnectionDialog.class.getDeclaredMethods())
		{
			if (m.getName().equals(method))
			{
				m.setAccessible(true);
				return m.invoke(dialog, args);
			}
		}
		throw new NoSuchMethodException(method);
	}

	void set(String name, String value) throws Exception
	{
		call("loadProperties");
		((ConnectionDialog.ConnectionProperty)call("findProperty", name)).setValue(value);
	}

	@Test
	void shownStringHoldsOnlyChangedValues() throws Exception
	{
		set("Header", "false");
		set("ExcelFile", "/b.xlsx");
		set("Orientation", "Vertical");
		assertEquals("jdbc:excel:ExcelFile=/b.xlsx;Header=false;", call("buildVisibleConnectionString"));
	}

	/** As testConnection does it: every property, defaults included. */
	ExcelConnection testConnection(File book) throws Exception
	{
		set("ExcelFile", book.getPath());
		ExcelConnection c = (ExcelConnection)ConnectionFactory.getInstance().createConnection("JDBC", (String)call("buildConnectionString"));
		c.connect();
		return c;
	}

	@Test
	void testConnectionOpensTheWorkbook() throws Exception
	{
		File book = new File(dir, "book.xlsx");
		try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream os = new FileOutputStream(book))
		{
			wb.createSheet("Sheet1");
			wb.write(os);
		}
		testConnection(book).close();
	}

	@Test
	void testConnectionFailsOnAMissingFile()
	{
		assertThrows(Exception.class, () -> testConnection(new File(dir, "none.xlsx")));
	}
}
