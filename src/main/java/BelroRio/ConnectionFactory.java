package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

import java.sql.SQLException;

/**
 * Builds connections from a connection string, with or without the URL prefix.
 */
public class ConnectionFactory {
    private static final ConnectionFactory instance = new ConnectionFactory();

    public static ConnectionFactory getInstance() {
        return instance;
    }

    /** kind is the property table's provider kind; only "JDBC" makes a connection. */
    public ExcelConnection createConnection(String kind, String url) throws SQLException {
        if (!"JDBC".equalsIgnoreCase(kind))
            throw new DriverException("Unknown connection kind: " + kind);
        if (url.regionMatches(true, 0, ExcelDriverInfo.urlPrefix, 0, ExcelDriverInfo.urlPrefix.length()))
            url = url.substring(ExcelDriverInfo.urlPrefix.length());
        return new ExcelConnection(new ConnectionSettings(url));
    }
}
