package BelroRio;

/**
 * An expression of the syntax tree.
 */
public abstract class Expression extends SqlNode {
    /** Whether this is a literal (a ConstantExpr). */
    public boolean isLiteral() {
        return this instanceof ConstantExpr;
    }

    /** A literal's value. */
    public Value getLiteral() {
        return ((ConstantExpr) this).getValue();
    }

    /** The value without a row: a column reads as NULL. */
    public Value evaluate() throws Exception {
        return evaluate(null);
    }

    /** The value on the row of the context. */
    public abstract Value evaluate(EvalContext context) throws Exception;

    /** Whether the value may change between two evaluations on the same row. */
    public boolean isVolatile() {
        return false;
    }
}
