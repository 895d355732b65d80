package BelroRio;

/**
 * The kind of an ALTER TABLE action.
 */
public enum AlterActionType {
    RENAME_COLUMN
}
