package BelroRio;

/** A checked error of a cryptographic operation. */
public class CryptographicException extends Exception {
    public CryptographicException(String message) {
        super(message);
    }

    public CryptographicException(String message, Throwable cause) {
        super(message, cause);
    }
}
