package BelroRio;

/**
 * A node of an expression of a value type, evaluated along a path.
 */
abstract class ExpressionNode {
    protected final int type;

    protected ExpressionNode(int type) {
        this.type = type;
    }

    protected abstract Object evaluate(String[] path) throws ExpressionException;

    public abstract int getSize();
}
