package BelroRio;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.PreparedStatement;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Arrays;
import java.util.Calendar;

import static BelroRio.BaseConnection.unsupported;

/**
 * A prepared statement: the SQL is parsed once, here; the '?' values are given by index.
 */
public class BasePreparedStatement extends BaseStatement implements PreparedStatement {
    private static final Object UNSET = new Object();
    private final Object[] values;

    public BasePreparedStatement(String sql, BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        super(con, resultSetType, resultSetConcurrency, resultSetHoldability);
        definition = parse(sql);
        values = new Object[definition.getParameters().size()];
        clearParameters();
    }

    /** Integers and decimals are passed as Integer/Long, Double or BigDecimal. */
    private void set(int index, Object x) throws SQLException {
        checkOpen();
        if (index < 1 || index > values.length)
            throw new DriverException("There is no parameter " + index + ".");
        if (x instanceof Byte || x instanceof Short)
            x = ((Number) x).intValue();
        else if (x instanceof Float)
            x = ((Number) x).doubleValue();
        else if (x != null && !(x instanceof String || x instanceof Integer || x instanceof Long || x instanceof Double
                || x instanceof BigDecimal || x instanceof Boolean || x instanceof Timestamp || x instanceof Date || x instanceof Time))
            throw unsupported();
        values[index - 1] = x;
    }

    public boolean execute() throws SQLException {
        for (int i = 0; i < values.length; i++)
            if (values[i] == UNSET)
                throw new DriverException("Parameter " + (i + 1) + " is not set.");
        return executeDefinition(values.clone());
    }

    public ResultSet executeQuery() throws SQLException {
        if (!execute())
            throw new DriverException("The statement gave no result set.");
        return getResultSet();
    }

    public int executeUpdate() throws SQLException {
        if (execute())
            throw new DriverException("The statement gave a result set.");
        return getUpdateCount();
    }

    /** A prepared statement runs only its own SQL. */
    public boolean execute(String sql) throws SQLException {
        throw new DriverException("A PreparedStatement runs only the SQL it was prepared with.");
    }

    public void clearParameters() throws SQLException { Arrays.fill(values, UNSET); }

    public ParameterMetaData getParameterMetaData() throws SQLException {
        return connection.factory.createPreparedParameterMetaData(definition.getParameters(), null);
    }

    /** The columns are known only once the statement has run. */
    public ResultSetMetaData getMetaData() throws SQLException { return null; }
    public void setNull(int i, int sqlType) throws SQLException { set(i, null); }
    public void setNull(int i, int sqlType, String typeName) throws SQLException { set(i, null); }
    public void setBoolean(int i, boolean x) throws SQLException { set(i, x); }
    public void setByte(int i, byte x) throws SQLException { set(i, x); }
    public void setShort(int i, short x) throws SQLException { set(i, x); }
    public void setInt(int i, int x) throws SQLException { set(i, x); }
    public void setLong(int i, long x) throws SQLException { set(i, x); }
    public void setFloat(int i, float x) throws SQLException { set(i, x); }
    public void setDouble(int i, double x) throws SQLException { set(i, x); }
    public void setBigDecimal(int i, BigDecimal x) throws SQLException { set(i, x); }
    public void setString(int i, String x) throws SQLException { set(i, x); }
    public void setNString(int i, String x) throws SQLException { set(i, x); }
    public void setDate(int i, Date x) throws SQLException { set(i, x); }
    public void setTime(int i, Time x) throws SQLException { set(i, x); }
    public void setTimestamp(int i, Timestamp x) throws SQLException { set(i, x); }
    public void setObject(int i, Object x) throws SQLException { set(i, x); }
    public void setObject(int i, Object x, int targetSqlType) throws SQLException { set(i, x); }
    public void setObject(int i, Object x, int targetSqlType, int scale) throws SQLException { set(i, x); }
    public void setBytes(int i, byte[] x) throws SQLException { throw unsupported(); }
    public void setDate(int i, Date x, Calendar cal) throws SQLException { throw unsupported(); }
    public void setTime(int i, Time x, Calendar cal) throws SQLException { throw unsupported(); }
    public void setTimestamp(int i, Timestamp x, Calendar cal) throws SQLException { throw unsupported(); }
    public void setAsciiStream(int i, InputStream x) throws SQLException { throw unsupported(); }
    public void setAsciiStream(int i, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void setAsciiStream(int i, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void setBinaryStream(int i, InputStream x) throws SQLException { throw unsupported(); }
    public void setBinaryStream(int i, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void setBinaryStream(int i, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void setUnicodeStream(int i, InputStream x, int length) throws SQLException { throw unsupported(); }
    public void setCharacterStream(int i, Reader x) throws SQLException { throw unsupported(); }
    public void setCharacterStream(int i, Reader x, int length) throws SQLException { throw unsupported(); }
    public void setCharacterStream(int i, Reader x, long length) throws SQLException { throw unsupported(); }
    public void setNCharacterStream(int i, Reader x) throws SQLException { throw unsupported(); }
    public void setNCharacterStream(int i, Reader x, long length) throws SQLException { throw unsupported(); }
    public void setBlob(int i, Blob x) throws SQLException { throw unsupported(); }
    public void setBlob(int i, InputStream x) throws SQLException { throw unsupported(); }
    public void setBlob(int i, InputStream x, long length) throws SQLException { throw unsupported(); }
    public void setClob(int i, Clob x) throws SQLException { throw unsupported(); }
    public void setClob(int i, Reader x) throws SQLException { throw unsupported(); }
    public void setClob(int i, Reader x, long length) throws SQLException { throw unsupported(); }
    public void setNClob(int i, NClob x) throws SQLException { throw unsupported(); }
    public void setNClob(int i, Reader x) throws SQLException { throw unsupported(); }
    public void setNClob(int i, Reader x, long length) throws SQLException { throw unsupported(); }
    public void setArray(int i, Array x) throws SQLException { throw unsupported(); }
    public void setRef(int i, Ref x) throws SQLException { throw unsupported(); }
    public void setRowId(int i, RowId x) throws SQLException { throw unsupported(); }
    public void setSQLXML(int i, SQLXML x) throws SQLException { throw unsupported(); }
    public void setURL(int i, URL x) throws SQLException { throw unsupported(); }
    public void addBatch() throws SQLException { throw unsupported(); }
}
