package BelroRio;

/**
 * Makes the driver's errors from a status code and a message.
 */
public class ErrorFactory {
    public static ExcelException create(int code, String message) {
        return new ExcelException(String.valueOf(code), message);
    }
}
