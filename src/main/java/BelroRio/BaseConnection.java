/*
 * Implements a JDBC connection over a ConnectionSettings object. Property reads and writes, table
 * and column listings and the connection test are handed to that shared core, which the
 * constructor gives a back reference to this connection. Statements, prepared statements, calls
 * and metadata are made by a class factory the subclass supplies, after checkOpen has refused a
 * closed connection and any cursor other than forward-only and read-only. Transactions are fixed
 * at auto-commit with TRANSACTION_NONE and holdability at HOLD_CURSORS_OVER_COMMIT, and the other
 * optional JDBC features throw SQLFeatureNotSupportedException.
 */
package BelroRio;

import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.NClob;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLClientInfoException;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Savepoint;
import java.sql.Statement;
import java.sql.Struct;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executor;

/**
 * The JDBC connection: it keeps its state in core and makes its JDBC objects through the class
 * factory. It runs in auto-commit mode only; results are read forward only.
 */
public abstract class BaseConnection implements Connection {
    /**
     * The metadata the sys_ tables list: one catalog and one schema; the workbook's sheets and
     * DefineTables ranges are the tables (core reads them); there are no views, keys, indexes or
     * procedures.
     */
    public String getDefaultCatalog() { return "Acme"; }
    /**
     * The schema name is the driver's data source name, and getSchemas and getSchema both report
     * it.
     */
    public String getDefaultSchema() { return ExcelDriverInfo.datasourceName; }
    public String[] getCatalogs() { return new String[] {getDefaultCatalog()}; }
    /**
     * The catalog argument is ignored: whatever is asked for, the single default catalog and
     * schema pair comes back.
     */
    public SchemaInfo[] getSchemas(String catalog) { return new SchemaInfo[] {new SchemaInfo(getDefaultCatalog(), getDefaultSchema())}; }
    public TableList getTables(String catalog, String schema, String table) throws ExcelException { return core.getTables(catalog, schema, table); }
    public TableList getViews(String catalog, String schema, String table) { return new TableList(); }
    /**
     * The views flag is ignored and only tables come back, which fits getViews always returning an
     * empty list.
     */
    public TableList getTablesAndViews(String catalog, String schema, String table, boolean views) throws ExcelException { return getTables(catalog, schema, table); }
    public ExpressionFilter getColumns(String catalog, String schema, String table) throws ExcelException { return core.getColumns(catalog, schema, table); }
    /**
     * Gives the same listing as getColumns, flattened to an array through the filter's toArray.
     */
    public ColumnDefinition[] getTableColumns(String catalog, String schema, String table) throws ExcelException { return getColumns(catalog, schema, table).toArray(); }
    public KeyColumnList getKeyColumns(String catalog, String schema, String table) { return new KeyColumnList(new ColumnDefinition[0]); }
    public IndexList getIndexes(String catalog, String schema, String table) { return new IndexList(); }
    public ProcedureList getProcedures(String catalog, String schema, String procedure, boolean functions) { return new ProcedureList(); }
    public ParameterList getProcedureParameters(String catalog, String schema, String procedure) { return new ParameterList(); }
    /** The engine counts rows in memory; the other SQL features sys_sqlinfo asks about are not reported. */
    public boolean isSupported(String feature) { return "count".equalsIgnoreCase(feature); }
    /** While SupportEnhancedSQL is on (its default), the chain holds the task that finishes SQL in memory. */
    public ConnectionHandler getHandler() { return StringUtils.toBoolean(getProperty("SupportEnhancedSQL"), true) ? new LocalResultTask() : null; }
    /**
     * Returns the protected field as it is; it stays null until something assigns it.
     */
    public LastExecution getLastExecution() { return lastExecution; }
    /** No stored result or sync log is kept. */
    public ResultStore getResultStore() { return null; }
    public List<SyncStatusReader> getSyncStorage() { return null; }

    /**
     * The shared settings object. The constructor points its connection field back here, so core
     * and connection can each reach the other.
     */
    protected ConnectionSettings core;
    /** The licence error the last statement creation met, if any. */
    protected RuntimeException pendingException;
    /** The last INSERT, UPDATE or DELETE, with the records it affected. */
    protected LastExecution lastExecution;
    /**
     * Made once in the constructor. Statements, metadata and result sets elsewhere reach it
     * through connection.factory.
     */
    final JDBCClassFactory factory;
    /**
     * Only close() sets this and nothing clears it, so a closed connection cannot be reopened.
     */
    private boolean closed;

    /**
     * The back reference is set before createClassFactory runs, so a factory that looks at the
     * settings can already see this connection. As with any overridable call from a constructor,
     * subclass fields are still unset while createClassFactory runs.
     */
    public BaseConnection(ConnectionSettings settings) {
        core = settings;
        core.connection = this;
        factory = createClassFactory();
    }

    public abstract JDBCClassFactory createClassFactory();

    /**
     * One factory serves every unsupported feature. A new exception is made on each call, so its
     * stack trace points at the caller.
     */
    static SQLFeatureNotSupportedException unsupported() { return new SQLFeatureNotSupportedException("This operation is not supported."); }

    /** Opens the workbook; throws if it cannot be read. */
    public void connect() throws Exception { core.testConnection(); }
    public String getProperty(String name) { return core.getProperty(name); }
    public Object getObjectProperty(String name) { return core.getObjectProperty(name); }
    public void setProperty(String name, Object value) { core.setProperty(name, value); }
    public List<String> getPropertyNames() { return core.getPropertyNames(); }

    /**
     * The closed state is checked first, so a closed connection reports that even when the
     * requested cursor is also unsupported. Holdability is not checked here.
     */
    private void checkOpen(int type, int concurrency) throws SQLException {
        if (closed)
            throw new DriverException("The connection is closed.");
        if (type != ResultSet.TYPE_FORWARD_ONLY || concurrency != ResultSet.CONCUR_READ_ONLY)
            throw unsupported();
    }

    public Statement createStatement() throws SQLException { return createStatement(ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY); }

    public Statement createStatement(int type, int concurrency) throws SQLException {
        return createStatement(type, concurrency, ResultSet.HOLD_CURSORS_OVER_COMMIT);
    }

    /**
     * Only type and concurrency are checked; holdability is passed to the factory as given.
     */
    public Statement createStatement(int type, int concurrency, int holdability) throws SQLException {
        checkOpen(type, concurrency);
        return factory.createStatement(this, type, concurrency, holdability);
    }

    public PreparedStatement prepareStatement(String sql) throws SQLException {
        return prepareStatement(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    /**
     * Only NO_GENERATED_KEYS is accepted, which fits the metadata reporting getGeneratedKeys as
     * unsupported. The call then reduces to the plain prepareStatement.
     */
    public PreparedStatement prepareStatement(String sql, int autoGeneratedKeys) throws SQLException {
        if (autoGeneratedKeys != Statement.NO_GENERATED_KEYS)
            throw unsupported();
        return prepareStatement(sql);
    }

    /**
     * Asking for generated keys by column index or by column name always fails.
     */
    public PreparedStatement prepareStatement(String sql, int[] columnIndexes) throws SQLException { throw unsupported(); }
    public PreparedStatement prepareStatement(String sql, String[] columnNames) throws SQLException { throw unsupported(); }

    public PreparedStatement prepareStatement(String sql, int type, int concurrency) throws SQLException {
        return prepareStatement(sql, type, concurrency, ResultSet.HOLD_CURSORS_OVER_COMMIT);
    }

    public PreparedStatement prepareStatement(String sql, int type, int concurrency, int holdability) throws SQLException {
        checkOpen(type, concurrency);
        return factory.createPreparedStatement(sql, this, type, concurrency, holdability);
    }

    /**
     * Calls follow the same path as statements: the defaults are filled in, checkOpen runs, and
     * then the factory is called.
     */
    public CallableStatement prepareCall(String sql) throws SQLException {
        return prepareCall(sql, ResultSet.TYPE_FORWARD_ONLY, ResultSet.CONCUR_READ_ONLY);
    }

    public CallableStatement prepareCall(String sql, int type, int concurrency) throws SQLException {
        return prepareCall(sql, type, concurrency, ResultSet.HOLD_CURSORS_OVER_COMMIT);
    }

    public CallableStatement prepareCall(String sql, int type, int concurrency, int holdability) throws SQLException {
        checkOpen(type, concurrency);
        return factory.createCallableStatement(sql, this, type, concurrency, holdability);
    }

    public DatabaseMetaData getMetaData() throws SQLException { return factory.createDatabaseMetaData(this); }
    /**
     * Closing only sets the flag. Statements already made are not touched here, and closing twice
     * does no harm.
     */
    public void close() throws SQLException { closed = true; }
    public boolean isClosed() throws SQLException { return closed; }

    /**
     * The timeout is checked but not otherwise used, because the answer comes from the closed flag
     * alone; isValid(0) on an open connection returns true.
     */
    public boolean isValid(int timeout) throws SQLException {
        if (timeout < 0)
            throw new DriverException("The timeout is negative.");
        return !closed;
    }

    public String nativeSQL(String sql) throws SQLException { return sql; }

    /**
     * setAutoCommit(true) is accepted without effect, and turning auto-commit off throws, so
     * auto-commit is the only mode.
     */
    public void setAutoCommit(boolean autoCommit) throws SQLException {
        if (!autoCommit)
            throw unsupported();
    }

    public boolean getAutoCommit() throws SQLException { return true; }
    /**
     * With auto-commit fixed on, explicit commit and rollback always throw, as JDBC requires in
     * that mode.
     */
    public void commit() throws SQLException { throw new DriverException("The connection is in auto-commit mode."); }
    public void rollback() throws SQLException { throw new DriverException("The connection is in auto-commit mode."); }
    /**
     * Read-only is kept as the Readonly property, stored as the text true or false.
     */
    public void setReadOnly(boolean readOnly) throws SQLException { core.setProperty("Readonly", String.valueOf(readOnly)); }
    /**
     * The comparison ignores case and is false for a null value, so "TRUE" counts as read-only and
     * a connection with no Readonly value reads as writable.
     */
    public boolean isReadOnly() throws SQLException { return "true".equalsIgnoreCase(core.getProperty("Readonly")); }

    /** A workbook has one catalog and schema: the request is ignored as JDBC allows. */
    public void setCatalog(String catalog) throws SQLException {
    }

    /**
     * The default catalog is reported whatever setCatalog was given.
     */
    public String getCatalog() throws SQLException { return getDefaultCatalog(); }

    public void setSchema(String schema) throws SQLException {
    }

    public String getSchema() throws SQLException { return getDefaultSchema(); }

    /**
     * Only TRANSACTION_NONE is accepted, which matches what getTransactionIsolation reports.
     */
    public void setTransactionIsolation(int level) throws SQLException {
        if (level != TRANSACTION_NONE)
            throw unsupported();
    }

    public int getTransactionIsolation() throws SQLException { return TRANSACTION_NONE; }
    /**
     * No warnings are ever collected, so clearWarnings has nothing to do.
     */
    public SQLWarning getWarnings() throws SQLException { return null; }

    public void clearWarnings() throws SQLException {
    }

    /**
     * Only HOLD_CURSORS_OVER_COMMIT is accepted, the same value the statement methods use as their
     * default.
     */
    public void setHoldability(int holdability) throws SQLException {
        if (holdability != ResultSet.HOLD_CURSORS_OVER_COMMIT)
            throw unsupported();
    }

    public int getHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    /**
     * Client info cannot be set. Reading it gives null for any name, and an empty Properties
     * object when all of it is asked for.
     */
    public void setClientInfo(String name, String value) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public void setClientInfo(Properties properties) throws SQLClientInfoException { throw new SQLClientInfoException(); }
    public String getClientInfo(String name) throws SQLException { return null; }
    public Properties getClientInfo() throws SQLException { return new Properties(); }

    /**
     * Shared with the metadata class: it returns the object cast to iface when the object is an
     * instance of it, and throws otherwise. For example, unwrap(Connection.class) returns this
     * connection.
     */
    static <T> T unwrapAs(Object o, Class<T> iface) throws SQLException {
        if (iface.isInstance(o))
            return iface.cast(o);
        throw new DriverException("Not a wrapper for " + iface.getName());
    }

    public <T> T unwrap(Class<T> iface) throws SQLException { return unwrapAs(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
    /**
     * Type maps, savepoints, the LOB and SQLXML factories, arrays, structs, abort and network
     * timeouts all throw through unsupported().
     */
    public Map<String, Class<?>> getTypeMap() throws SQLException { throw unsupported(); }
    public void setTypeMap(Map<String, Class<?>> map) throws SQLException { throw unsupported(); }
    public Savepoint setSavepoint() throws SQLException { throw unsupported(); }
    public Savepoint setSavepoint(String name) throws SQLException { throw unsupported(); }
    public void rollback(Savepoint savepoint) throws SQLException { throw unsupported(); }
    public void releaseSavepoint(Savepoint savepoint) throws SQLException { throw unsupported(); }
    public Clob createClob() throws SQLException { throw unsupported(); }
    public Blob createBlob() throws SQLException { throw unsupported(); }
    public NClob createNClob() throws SQLException { throw unsupported(); }
    public SQLXML createSQLXML() throws SQLException { throw unsupported(); }
    public Array createArrayOf(String typeName, Object[] elements) throws SQLException { throw unsupported(); }
    public Struct createStruct(String typeName, Object[] attributes) throws SQLException { throw unsupported(); }
    public void abort(Executor executor) throws SQLException { throw unsupported(); }
    public void setNetworkTimeout(Executor executor, int milliseconds) throws SQLException { throw unsupported(); }
    public int getNetworkTimeout() throws SQLException { throw unsupported(); }
}
