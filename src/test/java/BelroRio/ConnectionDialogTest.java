/*
 * Calls ConnectionDialog's private methods by reflection, testing its connection-string rules with
 * no window shown.
 */
package BelroRio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.lang.reflect.Method;

import org.junit.jupiter.api.Test;

/** The dialog's rules, without a screen: the strings it builds. */
class ConnectionDialogTest
{
	ConnectionDialog dialog = new ConnectionDialog();

	/**
	 * Takes the first declared method with that name, so overloads are not told apart.
	 */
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
		// Orientation=Vertical is left out, and ExcelFile comes before Header though it was set
		// after it.
		assertEquals("jdbc:excel:ExcelFile=/b.xlsx;Header=false;", call("buildVisibleConnectionString"));
	}
}
