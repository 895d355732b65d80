package BelroRio;

/**
 * An expression whose value is true, false or NULL: left operator right (right null for NOT).
 */
public abstract class Condition extends Expression {
    protected final Expression left;
    protected final String operator;
    protected final Expression right;

    protected Condition(Expression left, String operator, Expression right) {
        this.left = left;
        this.operator = operator;
        this.right = right;
    }

    public Expression getLeft() {
        return left;
    }

    public String getOperator() {
        return operator;
    }

    public Expression getRight() {
        return right;
    }
}
