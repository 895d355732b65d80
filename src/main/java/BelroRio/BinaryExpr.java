package BelroRio;

/**
 * An expression of two operands.
 */
public abstract class BinaryExpr extends Expression {
    public abstract Expression getLeft();

    public abstract Expression getRight();
}
