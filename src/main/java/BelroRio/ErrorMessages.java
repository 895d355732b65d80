package BelroRio;

/**
 * The text of an error.
 */
public class ErrorMessages {
    public static String getMessage(Throwable e) {
        return StringUtils.getMessage(e);
    }
}
