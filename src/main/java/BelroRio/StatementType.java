package BelroRio;

/**
 * The kind of a statement.
 */
public enum StatementType {
    /** EXEC name [args], or {call name(args)}. */
    EXEC,
    SELECT, INSERT, UPDATE, DELETE, UPSERT, ALTER
}
