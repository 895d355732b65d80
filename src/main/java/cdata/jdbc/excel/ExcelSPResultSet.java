/*
 * Wraps a QueryResult and connection as a ResultSet built on BaseSPResultSet rather than
 * BaseResultSet, through a package-private constructor and with no added behaviour.
 */
package cdata.jdbc.excel;

import BelroRio.BaseSPResultSet;
import BelroRio.BaseConnection;
import BelroRio.QueryResult;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * An implementation of the java.sql.resultset interface.
 */
public class ExcelSPResultSet extends BaseSPResultSet implements ResultSet
{
	ExcelSPResultSet(QueryResult r, BaseConnection c) throws SQLException
	{
		super(r, c);
	}
}
