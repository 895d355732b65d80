package BelroRio;

/** The provider layer's name for a cryptographic error. */
public class CryptoException extends CryptographicException {
    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(String message, Throwable cause) {
        super(message, cause);
    }
}
