package BelroRio;

/**
 * Results a connection keeps by name.
 */
public interface ResultStore {
    ResultReader getResult(String name) throws Exception;
}
