package BelroRio;

/**
 * Flags of a query run.
 */
public class QueryFlags {
    /** Only the result's columns are wanted, no rows. */
    public static final int SCHEMA_ONLY = 1;

    public static boolean isSchemaOnly(int flags) {
        return (flags & SCHEMA_ONLY) != 0;
    }
}
