/*
 * Provides a DataSource that loads a named driver class once when constructed and then opens each
 * connection through DriverManager with the stored URL. Because it is Referenceable, getReference
 * packs the class name and URL into a JNDI Reference whose factory, ExcelDataSourceObjectFactory,
 * rebuilds an instance from those two values. The log writer and login timeout are only held or
 * reported and play no part in connecting.
 */
package cdata.jdbc.excel;

import java.io.PrintWriter;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.util.Properties;
import java.util.logging.Logger;

import javax.naming.Reference;
import javax.naming.Referenceable;
import javax.naming.StringRefAddr;
import javax.sql.DataSource;

public class ExcelDataSource implements Referenceable, DataSource
{
  private String _url;
  private PrintWriter logWriter;

  /**
   * Loads the given JDBC driver class and stores the JDBC connection URL.
   *
   * @param jdbcDriverClassName Name of the driver class to load.
   * @param jdbcURL JDBC connection URL.
   */
  public ExcelDataSource(String jdbcDriverClassName, String jdbcURL)
  {
    try
    {
      // A failure to load the class, such as an unknown name, is rethrown unchecked, so no
      // instance exists without its driver class loaded.
      Class.forName(jdbcDriverClassName);
      _url = jdbcURL;
    }
    catch (Exception e)
    {
      throw new RuntimeException(e.getMessage(), e);
    }
  }

  public Connection getConnection() throws SQLException
  {
    Driver d = DriverManager.getDriver(_url);
    return d.connect(_url, new Properties());
  }

  public Connection getConnection(String username, String password) throws SQLException
  {
    Driver d = DriverManager.getDriver(_url);
    // Username and password are not passed to the driver, and every connection gets empty
    // properties, so credentials can only come from the URL.
    return d.connect(_url, new Properties());
  }

  public PrintWriter getLogWriter() throws SQLException
  {
    return logWriter;
  }

  public void setLogWriter(PrintWriter out) throws SQLException
  {
    logWriter = out;
  }

  public void setLoginTimeout(int seconds) throws SQLException
  {
    // not supported
  }

  public int getLoginTimeout() throws SQLException
  {
    return 0;
  }

  public Logger getParentLogger() throws SQLFeatureNotSupportedException
  {
    throw new SQLFeatureNotSupportedException("not supported");
  }

  public <T> T unwrap(Class<T> iface) throws SQLException
  {
    if (!iface.isInstance(this))
      throw new SQLException("Not a wrapper for " + iface.getName());
    return (T)this;
  }

  public boolean isWrapperFor(Class iface) throws SQLException
  {
    return iface.isInstance(this);
  }

  public Reference getReference()
  {
    return createReference(ExcelDataSource.class.getName());
  }

  private Reference createReference(String className)
  {
    // className is stored as a separate "class" address because the object factory checks it
    // before reading "_url".
    Reference ref = new Reference(getClass().getName(), ExcelDataSourceObjectFactory.class.getName(), null);

    if (null != className)
    {
      ref.add(new StringRefAddr("class", className));
    }
    ref.add(new StringRefAddr("_url", _url));

    return ref;
  }
}
