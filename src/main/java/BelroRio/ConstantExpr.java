/*
 * Wraps the literal as a Value once, at construction, so each evaluation returns that same Value
 * whatever the row.
 */
package BelroRio;

/**
 * A literal.
 */
public class ConstantExpr extends Expression {
    private final Value value;

    public ConstantExpr(Object value) {
        this.value = Value.of(value);
    }

    public Value getValue() {
        return value;
    }

    @Override
    public Value evaluate(EvalContext context) {
        return value;
    }
}
