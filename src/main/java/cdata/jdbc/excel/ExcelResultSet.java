/*
 * Wraps a QueryResult and its connection as a ResultSet that only this package can construct, with
 * all behaviour inherited from BaseResultSet.
 */
package cdata.jdbc.excel;

import BelroRio.BaseConnection;
import BelroRio.BaseResultSet;
import BelroRio.QueryResult;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * JDBC implementation of a ResultSet.
 */
public class ExcelResultSet extends BaseResultSet implements ResultSet
{
	ExcelResultSet(QueryResult r, BaseConnection c) throws SQLException
	{
		super(r, c);
	}

}
