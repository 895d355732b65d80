/*
 * The driver's source of JDBC objects: each method builds one standard java.sql object, bound to a
 * BaseConnection or to parsed query and parameter data.
 */
package BelroRio;

import java.sql.CallableStatement;
import java.sql.DatabaseMetaData;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;

/**
 * Makes a driver's JDBC objects.
 */
public interface JDBCClassFactory {
    /**
     * The type, concurrency and holdability arguments mirror those of Connection.createStatement,
     * and the prepared and callable methods take the same three.
     */
    Statement createStatement(BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException;

    PreparedStatement createPreparedStatement(String sql, BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException;

    ResultSet createResultSet(QueryResult r, BaseConnection c) throws SQLException;

    ResultSet createSPResultSet(QueryResult r, BaseConnection c) throws SQLException;

    CallableStatement createCallableStatement(String sql, BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException;

    DatabaseMetaData createDatabaseMetaData(BaseConnection c) throws SQLException;

    ResultSetMetaData createResultSetMetaData(BaseConnection c, ColumnInfo[] columns, EntityInfo entity) throws SQLException;

    /**
     * Parameter metadata for a prepared statement comes from its ParameterInfo list and an
     * ExpressionFilter, and for a callable one from a ProcedureDefinition.
     */
    ParameterMetaData createPreparedParameterMetaData(List<ParameterInfo> parameters, ExpressionFilter filter) throws SQLException;

    ParameterMetaData createCallableParameterMetaData(ProcedureDefinition definition) throws SQLException;
}
