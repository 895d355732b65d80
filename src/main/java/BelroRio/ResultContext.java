package BelroRio;

/**
 * The column a ResultReader reads a value of.
 */
interface ResultContext {
    String getName();
}
