package BelroRio;

/** A key store error with a numeric code (271 cannot open, 272 not found, 702 not available). */
public class StoreException extends CompressionException {
    public StoreException(int code, String message) {
        super(code, message);
    }

    public StoreException(Throwable cause, int code, String message) {
        super(code, message);
        initCause(cause);
    }

    public StoreException(String message) {
        super(0, message);
    }

    public StoreException(Throwable cause) {
        super(cause);
    }
}
