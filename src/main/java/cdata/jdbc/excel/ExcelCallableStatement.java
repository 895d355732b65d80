/*
 * Supplies the CallableStatement type built by ExcelJDBCClassFactory; the SQL text, connection and
 * result set type, concurrency and holdability all go unchanged to BaseCallableStatement.
 */
package cdata.jdbc.excel;

import BelroRio.BaseCallableStatement;
import BelroRio.BaseConnection;

import java.sql.CallableStatement;
import java.sql.SQLException;

/**
 * JDBC Implementation of the CallableStatement interface.
 *
 */
public class ExcelCallableStatement extends BaseCallableStatement implements CallableStatement
{

  public ExcelCallableStatement(String sql, BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    super(sql, con, resultSetType, resultSetConcurrency, resultSetHoldability);
  }

}
