/*
 * Wraps an Http2Exception as an unchecked exception, keeping its message, cause and numeric error
 * code.
 */
package BelroRio;

public class ErrorCodedException extends RuntimeException {
    private int errorCode;

    public ErrorCodedException(Http2Exception e) {
        super(e.getMessage(), e);

        this.errorCode = e.getErrorCode();
    }

    public int getErrorCode() {
        return this.errorCode;
    }
}
