package BelroRio;

/**
 * A TDS protocol error with its error number.
 */
class TdsException extends Exception {
	TdsException(int number, String message) {
		super(message);
	}
}
