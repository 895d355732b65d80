package BelroRio;

/**
 * An expression whose value is true, false or NULL.
 */
public abstract class Condition extends Expression {
}
