package BelroRio;

import java.util.Hashtable;

/**
 * Binds a statement on a metadata table to that table's columns.
 */
public class MetadataBinder {
    private Hashtable tables;

    public MetadataBinder(BaseConnection connection) {
    }

    /** tables maps each lower-cased table name to its columns (an ExpressionFilter). */
    public void bind(SqlStatement statement, Hashtable tables) {
        this.tables = tables;
    }
}
