package BelroRio;

/**
 * An unchecked error of the compression, encoding and store parts.
 */
public class CompressionException extends RuntimeException {
    public CompressionException(Throwable cause) {
        super(describe(cause), cause);
    }

    public CompressionException(int code, String message) {
        super(message);
    }

    /** The message of an error, or its class name when it has none. */
    public static String describe(Throwable t) {
        return t.getMessage() != null ? t.getMessage() : t.getClass().getName();
    }
}
