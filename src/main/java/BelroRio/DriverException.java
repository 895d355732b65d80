package BelroRio;

import java.sql.SQLException;

/**
 * An error the driver reports through JDBC.
 */
public class DriverException extends SQLException {
    public DriverException(String message) {
        super(message);
    }

    public DriverException(String message, Throwable cause) {
        super(message, cause);
    }
}
