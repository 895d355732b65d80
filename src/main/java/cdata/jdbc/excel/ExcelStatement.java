/*
 * Gives plain statements a concrete class, passing the connection and result set type, concurrency
 * and holdability unchanged to BaseStatement, which supplies all of the behaviour.
 */
package cdata.jdbc.excel;

import BelroRio.BaseConnection;
import BelroRio.BaseStatement;

import java.sql.SQLException;
import java.sql.Statement;

/**
 * Statement implementation.
 *
 */
public class ExcelStatement extends BaseStatement implements Statement
{
  public ExcelStatement(BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException 
  {
    super(con, resultSetType, resultSetConcurrency, resultSetHoldability);
  }
}
