package BelroRio;

/**
 * An option of a column in an ALTER TABLE action.
 */
public class ColumnOption extends SqlNode {
}
