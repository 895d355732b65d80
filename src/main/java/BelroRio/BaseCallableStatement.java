/*
 * Runs a procedure call through the prepared-statement machinery it extends, and changes two
 * things. Results come back as SP result sets made by the connection's class factory, and
 * parameter metadata is built from the parsed definition's parameter list. Every OUT-parameter
 * getter, every registerOutParameter overload, wasNull and every setter that names its parameter
 * by String throws the SQLFeatureNotSupportedException made by BaseConnection.unsupported(). Input
 * values can therefore be bound only by position, through int-indexed setters this class does not
 * override, and output can be read only from returned result sets.
 */
package BelroRio;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.CallableStatement;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.ParameterMetaData;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLXML;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Map;

import static BelroRio.BaseConnection.unsupported;

/**
 * A procedure call. Its results are SP result sets; no procedure here has OUT parameters, so the
 * OUT-parameter and named-parameter members are not supported.
 */
public class BaseCallableStatement extends BasePreparedStatement implements CallableStatement {
    /**
     * Passes everything to BasePreparedStatement unchanged. When made through
     * BaseConnection.prepareCall, checkOpen has already refused a closed connection, any type
     * other than forward-only and any concurrency other than read-only, so only those values
     * arrive here.
     */
    public BaseCallableStatement(String sql, BaseConnection con, int resultSetType, int resultSetConcurrency, int resultSetHoldability) throws SQLException {
        super(sql, con, resultSetType, resultSetConcurrency, resultSetHoldability);
    }

    /**
     * Overrides the hook that wraps a QueryResult, so a call's rows use the factory's SP result
     * set instead of the plain one; the connection goes along with the rows.
     */
    ResultSet createResultSet(QueryResult r) throws SQLException {
        return connection.factory.createSPResultSet(r, connection);
    }

    /**
     * Builds a new ProcedureDefinition on each call, with a null first argument and the parsed
     * definition's parameters. BaseCallableParameterMetaData's constructor reads only
     * getParameters(), so the null first argument plays no part there.
     */
    public ParameterMetaData getParameterMetaData() throws SQLException {
        return connection.factory.createCallableParameterMetaData(new ProcedureDefinition(null, definition.getParameters()));
    }

    /**
     * All the getters below throw, both by name and by index. With no OUT parameters there is no
     * value to return, and throwing keeps a caller from taking an absent value for a null or a
     * zero one.
     */
    public Array getArray(String i) throws SQLException { throw unsupported(); }
    public Array getArray(int i) throws SQLException { throw unsupported(); }
    public Blob getBlob(String i) throws SQLException { throw unsupported(); }
    public Blob getBlob(int i) throws SQLException { throw unsupported(); }
    public Clob getClob(String i) throws SQLException { throw unsupported(); }
    public Clob getClob(int i) throws SQLException { throw unsupported(); }
    public Date getDate(String i) throws SQLException { throw unsupported(); }
    public Date getDate(String i, Calendar x) throws SQLException { throw unsupported(); }
    public Date getDate(int i) throws SQLException { throw unsupported(); }
    public Date getDate(int i, Calendar x) throws SQLException { throw unsupported(); }
    public NClob getNClob(String i) throws SQLException { throw unsupported(); }
    public NClob getNClob(int i) throws SQLException { throw unsupported(); }
    /**
     * getObject throws in all its forms, including the map-taking and typed overloads, so call
     * output has no conversion path.
     */
    public Object getObject(String i) throws SQLException { throw unsupported(); }
    public Object getObject(String i, Map<String, Class<?>> x) throws SQLException { throw unsupported(); }
    public Object getObject(int i) throws SQLException { throw unsupported(); }
    public Object getObject(int i, Map<String, Class<?>> x) throws SQLException { throw unsupported(); }
    public Reader getCharacterStream(String i) throws SQLException { throw unsupported(); }
    public Reader getCharacterStream(int i) throws SQLException { throw unsupported(); }
    public Reader getNCharacterStream(String i) throws SQLException { throw unsupported(); }
    public Reader getNCharacterStream(int i) throws SQLException { throw unsupported(); }
    public Ref getRef(String i) throws SQLException { throw unsupported(); }
    public Ref getRef(int i) throws SQLException { throw unsupported(); }
    public RowId getRowId(String i) throws SQLException { throw unsupported(); }
    public RowId getRowId(int i) throws SQLException { throw unsupported(); }
    public SQLXML getSQLXML(String i) throws SQLException { throw unsupported(); }
    public SQLXML getSQLXML(int i) throws SQLException { throw unsupported(); }
    public String getNString(String i) throws SQLException { throw unsupported(); }
    public String getNString(int i) throws SQLException { throw unsupported(); }
    public String getString(String i) throws SQLException { throw unsupported(); }
    public String getString(int i) throws SQLException { throw unsupported(); }
    /**
     * These generic overloads throw before the Class argument is looked at, so a null type gives
     * the same exception.
     */
    public <T> T getObject(String i, Class<T> x) throws SQLException { throw unsupported(); }
    public <T> T getObject(int i, Class<T> x) throws SQLException { throw unsupported(); }
    public Time getTime(String i) throws SQLException { throw unsupported(); }
    public Time getTime(String i, Calendar x) throws SQLException { throw unsupported(); }
    public Time getTime(int i) throws SQLException { throw unsupported(); }
    public Time getTime(int i, Calendar x) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(String i) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(String i, Calendar x) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(int i) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(int i, Calendar x) throws SQLException { throw unsupported(); }
    public URL getURL(String i) throws SQLException { throw unsupported(); }
    public URL getURL(int i) throws SQLException { throw unsupported(); }
    public boolean getBoolean(String i) throws SQLException { throw unsupported(); }
    public boolean getBoolean(int i) throws SQLException { throw unsupported(); }
    /**
     * wasNull throws instead of returning false, because no getter can have read a value for it to
     * report on.
     */
    public boolean wasNull() throws SQLException { throw unsupported(); }
    public byte getByte(String i) throws SQLException { throw unsupported(); }
    public byte getByte(int i) throws SQLException { throw unsupported(); }
    public byte[] getBytes(String i) throws SQLException { throw unsupported(); }
    public byte[] getBytes(int i) throws SQLException { throw unsupported(); }
    /**
     * Numeric getters give no default 0, so a caller that relies on the usual rule of reading null
     * as zero gets the exception instead.
     */
    public double getDouble(String i) throws SQLException { throw unsupported(); }
    public double getDouble(int i) throws SQLException { throw unsupported(); }
    public float getFloat(String i) throws SQLException { throw unsupported(); }
    public float getFloat(int i) throws SQLException { throw unsupported(); }
    public int getInt(String i) throws SQLException { throw unsupported(); }
    public int getInt(int i) throws SQLException { throw unsupported(); }
    public BigDecimal getBigDecimal(String i) throws SQLException { throw unsupported(); }
    public BigDecimal getBigDecimal(int i) throws SQLException { throw unsupported(); }
    /**
     * The overload that takes a scale throws like the rest.
     */
    public BigDecimal getBigDecimal(int i, int x) throws SQLException { throw unsupported(); }
    public long getLong(String i) throws SQLException { throw unsupported(); }
    public long getLong(int i) throws SQLException { throw unsupported(); }
    public short getShort(String i) throws SQLException { throw unsupported(); }
    public short getShort(int i) throws SQLException { throw unsupported(); }
    /**
     * Registering an OUT parameter fails at once, so a call written with OUT placeholders fails at
     * registration, before it is ever executed.
     */
    public void registerOutParameter(String i, int x) throws SQLException { throw unsupported(); }
    public void registerOutParameter(String i, int p1, String p2) throws SQLException { throw unsupported(); }
    public void registerOutParameter(String i, int p1, int p2) throws SQLException { throw unsupported(); }
    public void registerOutParameter(int i, int x) throws SQLException { throw unsupported(); }
    public void registerOutParameter(int i, int p1, String p2) throws SQLException { throw unsupported(); }
    public void registerOutParameter(int i, int p1, int p2) throws SQLException { throw unsupported(); }
    /**
     * From here on each setter names its parameter by String, and all of them throw. Binding has
     * to go through the int-indexed setters instead, which count placeholders from 1 as JDBC does.
     */
    public void setAsciiStream(String i, InputStream x) throws SQLException { throw unsupported(); }
    public void setAsciiStream(String i, InputStream p1, int p2) throws SQLException { throw unsupported(); }
    public void setAsciiStream(String i, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    public void setBigDecimal(String i, BigDecimal x) throws SQLException { throw unsupported(); }
    public void setBinaryStream(String i, InputStream x) throws SQLException { throw unsupported(); }
    public void setBinaryStream(String i, InputStream p1, int p2) throws SQLException { throw unsupported(); }
    public void setBinaryStream(String i, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    /**
     * Large-object setters by name throw whatever the source is: a Blob, an InputStream, or an
     * InputStream with a length.
     */
    public void setBlob(String i, Blob x) throws SQLException { throw unsupported(); }
    public void setBlob(String i, InputStream x) throws SQLException { throw unsupported(); }
    public void setBlob(String i, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    public void setBoolean(String i, boolean x) throws SQLException { throw unsupported(); }
    public void setByte(String i, byte x) throws SQLException { throw unsupported(); }
    public void setBytes(String i, byte[] x) throws SQLException { throw unsupported(); }
    public void setCharacterStream(String i, Reader x) throws SQLException { throw unsupported(); }
    public void setCharacterStream(String i, Reader p1, int p2) throws SQLException { throw unsupported(); }
    public void setCharacterStream(String i, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void setClob(String i, Clob x) throws SQLException { throw unsupported(); }
    public void setClob(String i, Reader x) throws SQLException { throw unsupported(); }
    public void setClob(String i, Reader p1, long p2) throws SQLException { throw unsupported(); }
    /**
     * Date, time and timestamp setters by name throw, with or without a Calendar.
     */
    public void setDate(String i, Date x) throws SQLException { throw unsupported(); }
    public void setDate(String i, Date p1, Calendar p2) throws SQLException { throw unsupported(); }
    public void setDouble(String i, double x) throws SQLException { throw unsupported(); }
    public void setFloat(String i, float x) throws SQLException { throw unsupported(); }
    public void setInt(String i, int x) throws SQLException { throw unsupported(); }
    public void setLong(String i, long x) throws SQLException { throw unsupported(); }
    public void setNCharacterStream(String i, Reader x) throws SQLException { throw unsupported(); }
    public void setNCharacterStream(String i, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void setNClob(String i, NClob x) throws SQLException { throw unsupported(); }
    public void setNClob(String i, Reader x) throws SQLException { throw unsupported(); }
    public void setNClob(String i, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void setNString(String i, String x) throws SQLException { throw unsupported(); }
    /**
     * A null cannot be bound by name either; setNull by index is the route left.
     */
    public void setNull(String i, int x) throws SQLException { throw unsupported(); }
    public void setNull(String i, int p1, String p2) throws SQLException { throw unsupported(); }
    /**
     * setObject by name throws for every combination of target type and scale.
     */
    public void setObject(String i, Object x) throws SQLException { throw unsupported(); }
    public void setObject(String i, Object p1, int p2) throws SQLException { throw unsupported(); }
    public void setObject(String i, Object p1, int p2, int p3) throws SQLException { throw unsupported(); }
    public void setRowId(String i, RowId x) throws SQLException { throw unsupported(); }
    public void setSQLXML(String i, SQLXML x) throws SQLException { throw unsupported(); }
    public void setShort(String i, short x) throws SQLException { throw unsupported(); }
    /**
     * setString by name throws without reading its arguments, so a null value or an unknown name
     * gives the same exception.
     */
    public void setString(String i, String x) throws SQLException { throw unsupported(); }
    public void setTime(String i, Time x) throws SQLException { throw unsupported(); }
    public void setTime(String i, Time p1, Calendar p2) throws SQLException { throw unsupported(); }
    public void setTimestamp(String i, Timestamp x) throws SQLException { throw unsupported(); }
    public void setTimestamp(String i, Timestamp p1, Calendar p2) throws SQLException { throw unsupported(); }
    /**
     * setURL by name is the last of the named setters and throws like all the others.
     */
    public void setURL(String i, URL x) throws SQLException { throw unsupported(); }
}
