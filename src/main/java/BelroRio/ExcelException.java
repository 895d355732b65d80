package BelroRio;

/**
 * A driver error with a code.
 */
public class ExcelException extends Exception {
    public ExcelException(String code, String message) {
        this(code, message, null);
    }

    public ExcelException(String code, String message, Throwable cause) {
        super(message, cause);
    }
}
