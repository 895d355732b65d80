/*
 * Reports a fixed product name, a product version and driver version numbers, and leaves every
 * other DatabaseMetaData answer to BaseDatabaseMetaData for the given connection.
 */
package cdata.jdbc.excel;

import BelroRio.BaseDatabaseMetaData;
import BelroRio.BaseConnection;

import java.sql.DatabaseMetaData;
import java.sql.SQLException;

/**
 * An implementation of the java.sql.DatabaseMetaData interface.
 */
public class ExcelDatabaseMetaData extends BaseDatabaseMetaData implements DatabaseMetaData
{
  public ExcelDatabaseMetaData(BaseConnection con)
  {
     super(con);
  }

  public String getDatabaseProductName() throws SQLException
  {
    return "Acme JDBC Driver for Excel 2019";
  }

  public String getDatabaseProductVersion() throws SQLException
  {
        return "19.0.7037";
  }

  /**
   * 19 and 0 here must agree with the "19.0" returned by getDriverVersion.
   */
  public int getDriverMajorVersion()
  {
            return 19;
  }

  public int getDriverMinorVersion()
  {
            return 0;
  }

  public String getDriverVersion() throws SQLException
  {
        return "19.0";
  }

}
