/*
 * Describes result columns by handing the connection, column array and entity to
 * BaseResultSetMetaData, and its package-private constructor limits creation to this package.
 */
package cdata.jdbc.excel;

import BelroRio.BaseResultSetMetaData;
import BelroRio.ColumnInfo;
import BelroRio.BaseConnection;
import BelroRio.EntityInfo;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

public class ExcelResultSetMetaData extends BaseResultSetMetaData implements ResultSetMetaData
{
	ExcelResultSetMetaData(BaseConnection c, ColumnInfo[] columns, EntityInfo entity) throws SQLException
	{
		super(c, columns, entity);
	}
}
