/*
 * JDBC driver that registers an instance with DriverManager when the class loads and takes only
 * URLs beginning with ExcelDriverInfo.urlPrefix. connect builds the connection through
 * ConnectionFactory and adds properties from info, and getPropertyInfo goes through connect so the
 * values it reports are the ones a connection would hold.
 */
package cdata.jdbc.excel;

import BelroRio.ConnectionFactory;
import BelroRio.ExcelConnectionProperties;
import BelroRio.ExcelDriverInfo;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * The JDBC driver: takes URLs jdbc:excel:Name=Value;... and registers itself when loaded.
 */
public class ExcelDriver implements Driver
{
  static
  {
    try
    {
      DriverManager.registerDriver(new ExcelDriver());
    }
    catch (SQLException ex)
    {
      // A failed registration stops class initialisation instead of leaving an unregistered
      // driver.
      throw new ExceptionInInitializerError(ex);
    }
  }

  public ExcelDriver()
  {
  }

  public boolean acceptsURL(String url) throws SQLException
  {
    return url != null && url.startsWith(ExcelDriverInfo.urlPrefix);
  }

  /**
   * Builds the connection from the URL; a property of info that the URL does not set is added.
   */
  public Connection connect(String url, Properties info) throws SQLException
  {
    // Returning null for a foreign URL lets DriverManager try its other drivers, as the Driver
    // contract asks.
    if (!acceptsURL(url))
      return null;
    ExcelConnection con = ConnectionFactory.getInstance().createConnection("JDBC", url);
    if (info != null)
    {
      for (String name : info.stringPropertyNames())
      {
        // URL values win: info only fills names the connection has no value for.
        if (con.getObjectProperty(name) == null)
          con.setProperty(name, info.getProperty(name));
      }
    }
    return con;
  }

  /**
   * Each property's value from the URL and info, read as connect reads them, else its default.
   */
  public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) throws SQLException
  {
    List<DriverPropertyInfo> list = new ArrayList<DriverPropertyInfo>();
    // A refused URL is swapped for the bare prefix, so values then come from info alone or from
    // the defaults.
    ExcelConnection given = (ExcelConnection) connect(acceptsURL(url) ? url : ExcelDriverInfo.urlPrefix, info);
    ExcelConnectionProperties p = new ExcelConnectionProperties("jdbc");
    while (p.next() != null)
    {
      String value = given.getProperty(p.getName());
      DriverPropertyInfo d = new DriverPropertyInfo(p.getName(), value != null ? value : p.getDefaultValue());
      d.description = p.getDescription();
      d.required = "true".equals(p.isRequired());
      // An empty value list gives null rather than split's one-element array holding an empty
      // string.
      d.choices = p.getValueList().isEmpty() ? null : p.getValueList().split(",");
      list.add(d);
    }
    return list.toArray(new DriverPropertyInfo[list.size()]);
  }

  public int getMajorVersion()
  {
    // The metadata is built with a null connection only to read the version.
    return new ExcelDatabaseMetaData(null).getDriverMajorVersion();
  }

  public int getMinorVersion()
  {
    return new ExcelDatabaseMetaData(null).getDriverMinorVersion();
  }

  public boolean jdbcCompliant()
  {
    return false;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException("The driver does not use java.util.logging.");
  }
}
