package BelroRio;

/** An unchecked cryptographic error with an optional code. */
public class CryptoRuntimeException extends RuntimeException {
    public CryptoRuntimeException(String message) {
        this(0, message);
    }

    public CryptoRuntimeException(int code, String message) {
        super(message);
    }
}
