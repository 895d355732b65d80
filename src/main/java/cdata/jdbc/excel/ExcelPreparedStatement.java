/*
 * Gives prepared statements a concrete class; the SQL text, connection and result set type,
 * concurrency and holdability go unchanged to BasePreparedStatement, which supplies all of the
 * behaviour.
 */
package cdata.jdbc.excel;

import BelroRio.BaseConnection;
import BelroRio.BasePreparedStatement;

import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * JDBC Implementation of a prepared statement.
 *
 */
public class ExcelPreparedStatement extends BasePreparedStatement implements PreparedStatement
{
  public ExcelPreparedStatement(String sql, BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    super(sql, con, resultSetType, resultSetConcurrency, resultSetHoldability);
  }
}
