package BelroRio;

/**
 * A position in a result, telling how far the source has already done the query's work.
 */
public interface Cursor {
    Completeness getCompleteness();
}
