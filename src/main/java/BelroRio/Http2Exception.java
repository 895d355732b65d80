package BelroRio;

/**
 * An HTTP/2 error with its error code (RFC 7540, section 7).
 */
class Http2Exception extends RuntimeException {
    private final int errorCode;

    Http2Exception(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    int getErrorCode() {
        return errorCode;
    }
}
