package BelroRio;

/** A required argument was null; the message is its name. */
public class ArgumentNullException extends IllegalArgumentException {
    public ArgumentNullException(String name) {
        super(name + " must not be null.");
    }
}
