package BelroRio;

import java.io.InputStream;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;
import java.net.URL;
import java.sql.Array;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Date;
import java.sql.NClob;
import java.sql.Ref;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.RowId;
import java.sql.SQLException;
import java.sql.SQLWarning;
import java.sql.SQLXML;
import java.sql.Statement;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static BelroRio.BaseConnection.unsupported;
import static BelroRio.BaseConnection.unwrapAs;

/**
 * A forward-only, read-only cursor over a QueryResult's rows. Getters convert the value as JDBC
 * describes: numbers through one decimal conversion, text parsed, null as 0/false/null.
 */
public class BaseResultSet implements ResultSet {
    protected final QueryResult result;
    protected final BaseConnection connection;
    BaseStatement statement;
    private final List<Object[]> rows;
    private int row, fetchSize;
    private boolean closed, wasNull;

    public BaseResultSet(QueryResult r, BaseConnection c) throws SQLException {
        result = r;
        connection = c;
        rows = r.hasRows() ? r.getRows() : Collections.<Object[]>emptyList();
    }

    private void checkOpen() throws SQLException {
        if (closed)
            throw new DriverException("The result set is closed.");
    }

    public boolean next() throws SQLException {
        checkOpen();
        if (row <= rows.size())
            row++;
        return row <= rows.size();
    }

    private Object value(int column) throws SQLException {
        checkOpen();
        if (row < 1 || row > rows.size())
            throw new DriverException("The cursor is not on a row.");
        if (column < 1 || column > result.getColumns().length)
            throw new DriverException("There is no column " + column + ".");
        Object v = rows.get(row - 1)[column - 1];
        wasNull = v == null;
        return v;
    }

    private BigDecimal number(int column) throws SQLException {
        Object v = value(column);
        try {
            if (v == null || v instanceof BigDecimal)
                return (BigDecimal) v;
            if (v instanceof Boolean)
                return (Boolean) v ? BigDecimal.ONE : BigDecimal.ZERO;
            if (v instanceof Double || v instanceof Float)
                return BigDecimal.valueOf(((Number) v).doubleValue());
            if (v instanceof Number)
                return BigDecimal.valueOf(((Number) v).longValue());
            return new BigDecimal(v.toString().trim());
        } catch (NumberFormatException e) {
            throw new DriverException("Cannot convert '" + v + "' to a number.", e);
        }
    }

    private long whole(int column, long min, long max) throws SQLException {
        BigDecimal n = number(column);
        if (n == null)
            return 0;
        BigInteger i = n.toBigInteger();
        if (i.bitLength() > 63 || i.longValue() < min || i.longValue() > max)
            throw new DriverException("The value " + n + " is out of range.");
        return i.longValue();
    }

    private Timestamp timestamp(int column) throws SQLException {
        Object v = value(column);
        if (v == null || v instanceof Timestamp)
            return (Timestamp) v;
        if (v instanceof java.util.Date)
            return new Timestamp(((java.util.Date) v).getTime());
        String s = v.toString().trim();
        try {
            return Timestamp.valueOf(s.length() == 10 ? s + " 00:00:00" : s);
        } catch (IllegalArgumentException e) {
            try {
                return new Timestamp(Time.valueOf(s).getTime());
            } catch (IllegalArgumentException e2) {
                throw new DriverException("Cannot convert '" + s + "' to a date or time.", e2);
            }
        }
    }

    public boolean wasNull() throws SQLException { return wasNull; }

    public String getString(int c) throws SQLException {
        Object v = value(c);
        return v == null ? null : v instanceof BigDecimal ? ((BigDecimal) v).toPlainString() : v.toString();
    }

    public boolean getBoolean(int c) throws SQLException {
        Object v = value(c);
        if (v == null || v instanceof Boolean)
            return v != null && (Boolean) v;
        if (v instanceof String && ("true".equalsIgnoreCase(((String) v).trim()) || "false".equalsIgnoreCase(((String) v).trim())))
            return "true".equalsIgnoreCase(((String) v).trim());
        return number(c).signum() != 0;
    }

    public byte getByte(int c) throws SQLException { return (byte) whole(c, Byte.MIN_VALUE, Byte.MAX_VALUE); }
    public short getShort(int c) throws SQLException { return (short) whole(c, Short.MIN_VALUE, Short.MAX_VALUE); }
    public int getInt(int c) throws SQLException { return (int) whole(c, Integer.MIN_VALUE, Integer.MAX_VALUE); }
    public long getLong(int c) throws SQLException { return whole(c, Long.MIN_VALUE, Long.MAX_VALUE); }

    public float getFloat(int c) throws SQLException {
        BigDecimal n = number(c);
        return n == null ? 0 : n.floatValue();
    }

    public double getDouble(int c) throws SQLException {
        BigDecimal n = number(c);
        return n == null ? 0 : n.doubleValue();
    }

    public BigDecimal getBigDecimal(int c) throws SQLException { return number(c); }

    public BigDecimal getBigDecimal(int c, int scale) throws SQLException {
        BigDecimal n = number(c);
        return n == null ? null : n.setScale(scale, RoundingMode.HALF_UP);
    }

    public Timestamp getTimestamp(int c) throws SQLException { return timestamp(c); }

    public Date getDate(int c) throws SQLException {
        Timestamp t = timestamp(c);
        return t == null ? null : Date.valueOf(t.toLocalDateTime().toLocalDate());
    }

    public Time getTime(int c) throws SQLException {
        Timestamp t = timestamp(c);
        return t == null ? null : Time.valueOf(t.toLocalDateTime().toLocalTime());
    }

    public Object getObject(int c) throws SQLException { return value(c); }

    public Object getObject(int c, Map<String, Class<?>> map) throws SQLException {
        if (map != null && !map.isEmpty())
            throw unsupported();
        return value(c);
    }

    public <T> T getObject(int c, Class<T> type) throws SQLException {
        Object v;
        if (type == String.class) v = getString(c);
        else if (type == Boolean.class) v = getBoolean(c);
        else if (type == Byte.class) v = getByte(c);
        else if (type == Short.class) v = getShort(c);
        else if (type == Integer.class) v = getInt(c);
        else if (type == Long.class) v = getLong(c);
        else if (type == Float.class) v = getFloat(c);
        else if (type == Double.class) v = getDouble(c);
        else if (type == BigDecimal.class) v = getBigDecimal(c);
        else if (type == Timestamp.class) v = getTimestamp(c);
        else if (type == Date.class) v = getDate(c);
        else if (type == Time.class) v = getTime(c);
        else if (type.isInstance(v = value(c)) || v == null) return type.cast(v);
        else throw unsupported();
        return wasNull ? null : type.cast(v);
    }

    public String getNString(int c) throws SQLException { return getString(c); }
    public String getString(String l) throws SQLException { return getString(findColumn(l)); }
    public String getNString(String l) throws SQLException { return getString(findColumn(l)); }
    public boolean getBoolean(String l) throws SQLException { return getBoolean(findColumn(l)); }
    public byte getByte(String l) throws SQLException { return getByte(findColumn(l)); }
    public short getShort(String l) throws SQLException { return getShort(findColumn(l)); }
    public int getInt(String l) throws SQLException { return getInt(findColumn(l)); }
    public long getLong(String l) throws SQLException { return getLong(findColumn(l)); }
    public float getFloat(String l) throws SQLException { return getFloat(findColumn(l)); }
    public double getDouble(String l) throws SQLException { return getDouble(findColumn(l)); }
    public BigDecimal getBigDecimal(String l) throws SQLException { return getBigDecimal(findColumn(l)); }
    public BigDecimal getBigDecimal(String l, int scale) throws SQLException { return getBigDecimal(findColumn(l), scale); }
    public Timestamp getTimestamp(String l) throws SQLException { return getTimestamp(findColumn(l)); }
    public Date getDate(String l) throws SQLException { return getDate(findColumn(l)); }
    public Time getTime(String l) throws SQLException { return getTime(findColumn(l)); }
    public Object getObject(String l) throws SQLException { return getObject(findColumn(l)); }
    public Object getObject(String l, Map<String, Class<?>> map) throws SQLException { return getObject(findColumn(l), map); }
    public <T> T getObject(String l, Class<T> type) throws SQLException { return getObject(findColumn(l), type); }

    /** The column with this label (or else name), without case. */
    public int findColumn(String label) throws SQLException {
        checkOpen();
        ColumnInfo[] columns = result.getColumns();
        for (int pass = 0; pass < 2; pass++)
            for (int i = 0; i < columns.length; i++)
                if (label.equalsIgnoreCase(pass == 0 ? columns[i].getLabel() : columns[i].getName()))
                    return i + 1;
        throw new DriverException("There is no column " + label + ".");
    }

    public ResultSetMetaData getMetaData() throws SQLException {
        checkOpen();
        return connection.factory.createResultSetMetaData(connection, result.getColumns(), null);
    }

    public Statement getStatement() throws SQLException { return statement; }
    public boolean isBeforeFirst() throws SQLException { return row == 0 && !rows.isEmpty(); }
    public boolean isAfterLast() throws SQLException { return row > rows.size() && !rows.isEmpty(); }
    public boolean isFirst() throws SQLException { return row == 1 && !rows.isEmpty(); }
    public boolean isLast() throws SQLException { return row == rows.size() && row > 0; }
    public int getRow() throws SQLException { return row <= rows.size() ? row : 0; }
    public int getType() throws SQLException { return TYPE_FORWARD_ONLY; }
    public int getConcurrency() throws SQLException { return CONCUR_READ_ONLY; }
    public int getHoldability() throws SQLException { return HOLD_CURSORS_OVER_COMMIT; }

    public void setFetchDirection(int direction) throws SQLException {
        if (direction != FETCH_FORWARD)
            throw unsupported();
    }

    public int getFetchDirection() throws SQLException { return FETCH_FORWARD; }

    public void setFetchSize(int rows) throws SQLException {
        if (rows < 0)
            throw new DriverException("FetchSize is negative.");
        fetchSize = rows;
    }

    public int getFetchSize() throws SQLException { return fetchSize; }
    public SQLWarning getWarnings() throws SQLException { return null; }

    public void clearWarnings() throws SQLException {
    }

    public void close() throws SQLException { closed = true; }
    public boolean isClosed() throws SQLException { return closed; }
    public <T> T unwrap(Class<T> iface) throws SQLException { return unwrapAs(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
    public Array getArray(String c) throws SQLException { throw unsupported(); }
    public Array getArray(int c) throws SQLException { throw unsupported(); }
    public Blob getBlob(String c) throws SQLException { throw unsupported(); }
    public Blob getBlob(int c) throws SQLException { throw unsupported(); }
    public Clob getClob(String c) throws SQLException { throw unsupported(); }
    public Clob getClob(int c) throws SQLException { throw unsupported(); }
    public Date getDate(String c, Calendar x) throws SQLException { throw unsupported(); }
    public Date getDate(int c, Calendar x) throws SQLException { throw unsupported(); }
    public InputStream getAsciiStream(String c) throws SQLException { throw unsupported(); }
    public InputStream getAsciiStream(int c) throws SQLException { throw unsupported(); }
    public InputStream getBinaryStream(String c) throws SQLException { throw unsupported(); }
    public InputStream getBinaryStream(int c) throws SQLException { throw unsupported(); }
    public InputStream getUnicodeStream(String c) throws SQLException { throw unsupported(); }
    public InputStream getUnicodeStream(int c) throws SQLException { throw unsupported(); }
    public NClob getNClob(String c) throws SQLException { throw unsupported(); }
    public NClob getNClob(int c) throws SQLException { throw unsupported(); }
    public Reader getCharacterStream(String c) throws SQLException { throw unsupported(); }
    public Reader getCharacterStream(int c) throws SQLException { throw unsupported(); }
    public Reader getNCharacterStream(String c) throws SQLException { throw unsupported(); }
    public Reader getNCharacterStream(int c) throws SQLException { throw unsupported(); }
    public Ref getRef(String c) throws SQLException { throw unsupported(); }
    public Ref getRef(int c) throws SQLException { throw unsupported(); }
    public RowId getRowId(String c) throws SQLException { throw unsupported(); }
    public RowId getRowId(int c) throws SQLException { throw unsupported(); }
    public SQLXML getSQLXML(String c) throws SQLException { throw unsupported(); }
    public SQLXML getSQLXML(int c) throws SQLException { throw unsupported(); }
    public String getCursorName() throws SQLException { throw unsupported(); }
    public Time getTime(String c, Calendar x) throws SQLException { throw unsupported(); }
    public Time getTime(int c, Calendar x) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(String c, Calendar x) throws SQLException { throw unsupported(); }
    public Timestamp getTimestamp(int c, Calendar x) throws SQLException { throw unsupported(); }
    public URL getURL(String c) throws SQLException { throw unsupported(); }
    public URL getURL(int c) throws SQLException { throw unsupported(); }
    public boolean absolute(int c) throws SQLException { throw unsupported(); }
    public boolean first() throws SQLException { throw unsupported(); }
    public boolean last() throws SQLException { throw unsupported(); }
    public boolean previous() throws SQLException { throw unsupported(); }
    public boolean relative(int c) throws SQLException { throw unsupported(); }
    public boolean rowDeleted() throws SQLException { throw unsupported(); }
    public boolean rowInserted() throws SQLException { throw unsupported(); }
    public boolean rowUpdated() throws SQLException { throw unsupported(); }
    public byte[] getBytes(String c) throws SQLException { throw unsupported(); }
    public byte[] getBytes(int c) throws SQLException { throw unsupported(); }
    public void afterLast() throws SQLException { throw unsupported(); }
    public void beforeFirst() throws SQLException { throw unsupported(); }
    public void cancelRowUpdates() throws SQLException { throw unsupported(); }
    public void deleteRow() throws SQLException { throw unsupported(); }
    public void insertRow() throws SQLException { throw unsupported(); }
    public void moveToCurrentRow() throws SQLException { throw unsupported(); }
    public void moveToInsertRow() throws SQLException { throw unsupported(); }
    public void refreshRow() throws SQLException { throw unsupported(); }
    public void updateArray(String c, Array x) throws SQLException { throw unsupported(); }
    public void updateArray(int c, Array x) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String c, InputStream x) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String c, InputStream p1, int p2) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(String c, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int c, InputStream x) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int c, InputStream p1, int p2) throws SQLException { throw unsupported(); }
    public void updateAsciiStream(int c, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    public void updateBigDecimal(String c, BigDecimal x) throws SQLException { throw unsupported(); }
    public void updateBigDecimal(int c, BigDecimal x) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String c, InputStream x) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String c, InputStream p1, int p2) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(String c, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int c, InputStream x) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int c, InputStream p1, int p2) throws SQLException { throw unsupported(); }
    public void updateBinaryStream(int c, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    public void updateBlob(String c, Blob x) throws SQLException { throw unsupported(); }
    public void updateBlob(String c, InputStream x) throws SQLException { throw unsupported(); }
    public void updateBlob(String c, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    public void updateBlob(int c, Blob x) throws SQLException { throw unsupported(); }
    public void updateBlob(int c, InputStream x) throws SQLException { throw unsupported(); }
    public void updateBlob(int c, InputStream p1, long p2) throws SQLException { throw unsupported(); }
    public void updateBoolean(String c, boolean x) throws SQLException { throw unsupported(); }
    public void updateBoolean(int c, boolean x) throws SQLException { throw unsupported(); }
    public void updateByte(String c, byte x) throws SQLException { throw unsupported(); }
    public void updateByte(int c, byte x) throws SQLException { throw unsupported(); }
    public void updateBytes(String c, byte[] x) throws SQLException { throw unsupported(); }
    public void updateBytes(int c, byte[] x) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String c, Reader x) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String c, Reader p1, int p2) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(String c, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int c, Reader x) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int c, Reader p1, int p2) throws SQLException { throw unsupported(); }
    public void updateCharacterStream(int c, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void updateClob(String c, Clob x) throws SQLException { throw unsupported(); }
    public void updateClob(String c, Reader x) throws SQLException { throw unsupported(); }
    public void updateClob(String c, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void updateClob(int c, Clob x) throws SQLException { throw unsupported(); }
    public void updateClob(int c, Reader x) throws SQLException { throw unsupported(); }
    public void updateClob(int c, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void updateDate(String c, Date x) throws SQLException { throw unsupported(); }
    public void updateDate(int c, Date x) throws SQLException { throw unsupported(); }
    public void updateDouble(String c, double x) throws SQLException { throw unsupported(); }
    public void updateDouble(int c, double x) throws SQLException { throw unsupported(); }
    public void updateFloat(String c, float x) throws SQLException { throw unsupported(); }
    public void updateFloat(int c, float x) throws SQLException { throw unsupported(); }
    public void updateInt(String c, int x) throws SQLException { throw unsupported(); }
    public void updateInt(int c, int x) throws SQLException { throw unsupported(); }
    public void updateLong(String c, long x) throws SQLException { throw unsupported(); }
    public void updateLong(int c, long x) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(String c, Reader x) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(String c, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(int c, Reader x) throws SQLException { throw unsupported(); }
    public void updateNCharacterStream(int c, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void updateNClob(String c, NClob x) throws SQLException { throw unsupported(); }
    public void updateNClob(String c, Reader x) throws SQLException { throw unsupported(); }
    public void updateNClob(String c, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void updateNClob(int c, NClob x) throws SQLException { throw unsupported(); }
    public void updateNClob(int c, Reader x) throws SQLException { throw unsupported(); }
    public void updateNClob(int c, Reader p1, long p2) throws SQLException { throw unsupported(); }
    public void updateNString(String c, String x) throws SQLException { throw unsupported(); }
    public void updateNString(int c, String x) throws SQLException { throw unsupported(); }
    public void updateNull(String c) throws SQLException { throw unsupported(); }
    public void updateNull(int c) throws SQLException { throw unsupported(); }
    public void updateObject(String c, Object x) throws SQLException { throw unsupported(); }
    public void updateObject(String c, Object p1, int p2) throws SQLException { throw unsupported(); }
    public void updateObject(int c, Object x) throws SQLException { throw unsupported(); }
    public void updateObject(int c, Object p1, int p2) throws SQLException { throw unsupported(); }
    public void updateRef(String c, Ref x) throws SQLException { throw unsupported(); }
    public void updateRef(int c, Ref x) throws SQLException { throw unsupported(); }
    public void updateRow() throws SQLException { throw unsupported(); }
    public void updateRowId(String c, RowId x) throws SQLException { throw unsupported(); }
    public void updateRowId(int c, RowId x) throws SQLException { throw unsupported(); }
    public void updateSQLXML(String c, SQLXML x) throws SQLException { throw unsupported(); }
    public void updateSQLXML(int c, SQLXML x) throws SQLException { throw unsupported(); }
    public void updateShort(String c, short x) throws SQLException { throw unsupported(); }
    public void updateShort(int c, short x) throws SQLException { throw unsupported(); }
    public void updateString(String c, String x) throws SQLException { throw unsupported(); }
    public void updateString(int c, String x) throws SQLException { throw unsupported(); }
    public void updateTime(String c, Time x) throws SQLException { throw unsupported(); }
    public void updateTime(int c, Time x) throws SQLException { throw unsupported(); }
    public void updateTimestamp(String c, Timestamp x) throws SQLException { throw unsupported(); }
    public void updateTimestamp(int c, Timestamp x) throws SQLException { throw unsupported(); }
}
