package BelroRio;

/**
 * Listens to the events of a query.
 */
public interface QueryListener {
}
