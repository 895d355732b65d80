package BelroRio;

/**
 * An unchecked error with a numeric code (0 when it wraps another error).
 */
public class CompressionException extends RuntimeException {
    private final int code;

    public CompressionException(Throwable cause) {
        super(describe(cause), cause);
        this.code = 0;
    }

    public CompressionException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** The message of an error, or its class name when it has none. */
    public static String describe(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
    }
}
