package BelroRio;

/**
 * A handler that runs in memory what the source cannot.
 */
public interface EnhancedSqlHandler extends ConnectionHandler {
}
