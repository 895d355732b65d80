package BelroRio;

import java.text.MessageFormat;

/**
 * The driver's message texts, with {0}-style arguments filled in.
 */
public class Messages {
    public static String format(String message, Object... args) {
        return args.length == 0 ? message : MessageFormat.format(message, args);
    }
}
