package BelroRio;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

import static BelroRio.BaseConnection.unwrapAs;

/**
 * The '?' parameters of a statement, from the parser's ParameterInfo list.
 */
public class BasePreparedParameterMetaData implements ParameterMetaData {
    private final List<ParameterInfo> parameters;

    public BasePreparedParameterMetaData(List<ParameterInfo> parameters, ExpressionFilter filter) throws SQLException {
        this.parameters = parameters;
    }

    private ParameterInfo parameter(int i) throws SQLException {
        if (i < 1 || i > parameters.size())
            throw new DriverException("There is no parameter " + i + ".");
        return parameters.get(i - 1);
    }

    public int getParameterCount() throws SQLException { return parameters.size(); }
    public int isNullable(int i) throws SQLException { return parameter(i).isNullable() ? parameterNullable : parameterNoNulls; }
    public boolean isSigned(int i) throws SQLException { return BaseResultSetMetaData.isNumber(parameter(i).getDataType()); }
    public int getPrecision(int i) throws SQLException { return parameter(i).getPrecision(); }
    public int getScale(int i) throws SQLException { return parameter(i).getScale(); }
    public int getParameterType(int i) throws SQLException { return parameter(i).getDataType(); }
    public String getParameterTypeName(int i) throws SQLException { return parameter(i).getDataTypeName(); }
    public String getParameterClassName(int i) throws SQLException { return BaseResultSetMetaData.className(parameter(i).getDataType()); }
    public int getParameterMode(int i) throws SQLException { return parameter(i).getDirection(); }
    public <T> T unwrap(Class<T> iface) throws SQLException { return unwrapAs(this, iface); }
    public boolean isWrapperFor(Class<?> iface) throws SQLException { return iface.isInstance(this); }
}
