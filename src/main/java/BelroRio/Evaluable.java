package BelroRio;

/**
 * Something with a value of its own.
 */
public interface Evaluable {
    Value getValue();

    boolean isCacheable();
}
