package BelroRio;

/**
 * Static helpers.
 */
public class Utils {
    /** s on one line for a TSV cell: \ tab, CR and LF as \\ \t \r \n; null stays null. */
    public static String tsvEscape(String s) {
        return s == null ? null : s.replace("\\", "\\\\").replace("\t", "\\t").replace("\r", "\\r").replace("\n", "\\n");
    }
}
