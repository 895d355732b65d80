package BelroRio;

/**
 * A link in a connection's chain of statement handlers.
 */
public interface ConnectionHandler {
    ConnectionHandler getNext() throws Exception;
}
