package BelroRio;

import java.util.Hashtable;

/**
 * Binds a statement on a metadata table to that table's columns.
 */
public class MetadataBinder {
    public MetadataBinder(BaseConnection connection) {
    }

    /** tables maps each lower-cased table name to its columns; none is kept, as EvalContext finds columns by name. */
    public void bind(SqlStatement statement, Hashtable tables) {
    }
}
