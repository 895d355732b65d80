package BelroRio;

/**
 * A TDS protocol error with its error number.
 */
class TdsException extends Exception {
	final int number;

	TdsException(int number, String message) {
		super(message);
		this.number = number;
	}
}
