package BelroRio;

import java.util.ArrayList;

/**
 * A result held in memory: the given columns, no rows.
 */
class MemoryResultSet
{
 private final ColumnDefinition[] mColumns;

 MemoryResultSet(ColumnDefinition[] columns)
 {
  mColumns = columns;
 }

 QueryResult getResult()
 {
  ColumnInfo[] columns = new ColumnInfo[mColumns.length];
  for (int i = 0; i < columns.length; i++)
   columns[i] = new ColumnInfo(mColumns[i].getName(), mColumns[i].getDataType());
  return new QueryResult(columns, new ArrayList<Object[]>());
 }
}
