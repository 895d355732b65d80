package BelroRio;

/**
 * Unchecked wrapper that keeps the HTTP/2 error code of its cause.
 */
public class ErrorCodedException extends RuntimeException {
    private int error_code;

    public ErrorCodedException(Http2Exception e) {
        super(e.getMessage(), e);

        this.error_code = e.getErrorCode();
    }

    public int getErrorCode() {
        return this.error_code;
    }
}
