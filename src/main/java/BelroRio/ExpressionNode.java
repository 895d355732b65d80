package BelroRio;

/**
 * A node of an expression of a value type, evaluated along a path.
 */
abstract class ExpressionNode {
    protected ExpressionNode(int type) {
    }

    protected abstract Object evaluate(String[] path) throws ExpressionException;

    public abstract int getSize();
}
