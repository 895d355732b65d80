package BelroRio;

/**
 * A parenthesized, comma-separated list of expressions; it has no value of its own.
 */
public class ExpressionList extends Expression {
    private final Expression[] items;

    public ExpressionList(Expression[] items) {
        this.items = items;
    }

    public Expression[] getItems() {
        return items;
    }

    @Override
    public Value evaluate(EvalContext context) {
        return Value.NULL;
    }
}
