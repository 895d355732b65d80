/*
 * Implements JDBCClassFactory so that each method constructs one Excel-prefixed subclass, passes
 * its arguments on unchanged and adds no state or checks. The statements, result sets and metadata
 * objects made here therefore act exactly as their Base counterparts do, and any change in
 * behaviour belongs in those classes rather than in this factory.
 */
package cdata.jdbc.excel;

import BelroRio.ExpressionFilter;
import BelroRio.ColumnInfo;
import BelroRio.BaseConnection;
import BelroRio.ParameterInfo;
import BelroRio.JDBCClassFactory;
import BelroRio.EntityInfo;
import BelroRio.QueryResult;
import BelroRio.ProcedureDefinition;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

public class ExcelJDBCClassFactory implements JDBCClassFactory 
{
  public Statement createStatement(BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return(new ExcelStatement(con, resultSetType, resultSetConcurrency, resultSetHoldability));
  }
  
  public PreparedStatement createPreparedStatement(String sql, BaseConnection con,int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException 
  {
    return(new ExcelPreparedStatement(sql, con, resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  /**
   * ExcelResultSet's constructor is package-private, so code outside this package cannot build one
   * directly.
   */
  public ResultSet createResultSet(QueryResult r, BaseConnection c) throws SQLException 
  {
    return(new ExcelResultSet(r, c));
  }

  /**
   * Results passed here become ExcelSPResultSet, built on BaseSPResultSet, while createResultSet
   * builds on BaseResultSet.
   */
  public ResultSet createSPResultSet(QueryResult r, BaseConnection c) throws SQLException
  {
    return(new ExcelSPResultSet(r, c));
  }
  
  public CallableStatement createCallableStatement(String sql, BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException
  {
    return(new ExcelCallableStatement(sql, con, resultSetType, resultSetConcurrency, resultSetHoldability));
  }

  public DatabaseMetaData createDatabaseMetaData(BaseConnection c) throws SQLException 
  {
    return new ExcelDatabaseMetaData(c);
  }
  
  /**
   * columns and entity are handed as they are to ExcelResultSetMetaData, whose package-private
   * constructor keeps creation inside this package.
   */
  public ResultSetMetaData createResultSetMetaData(BaseConnection c, ColumnInfo[] columns, EntityInfo entity) throws SQLException
  {
    return new ExcelResultSetMetaData(c, columns, entity);
  }

  /**
   * filter becomes the parsing filter of the prepared statement's parameter metadata.
   */
  public ParameterMetaData createPreparedParameterMetaData(List<ParameterInfo> parameters, ExpressionFilter filter) throws SQLException 
  {
    return new ExcelPreparedParameterMetaData(parameters, filter);
  }
  
  public ParameterMetaData createCallableParameterMetaData(ProcedureDefinition definition) throws SQLException
  {
     return new ExcelCallableParameterMetaData(definition);
  }
}
