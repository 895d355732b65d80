package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

/**
 * A statement a client sent: its parse and the connection it runs on.
 */
class SqlCommand
{
 private final ExcelConnection mConnection;
 private final QueryDefinition mDefinition;

 SqlCommand(ExcelConnection connection, QueryDefinition definition)
 {
  mConnection = connection;
  mDefinition = definition;
 }

 ExcelConnection getConnection()
 {
  return mConnection;
 }

 QueryDefinition getDefinition()
 {
  return mDefinition;
 }
}
