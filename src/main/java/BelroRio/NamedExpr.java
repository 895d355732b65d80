/*
 * Wraps an expression text and a name around an ExprNode whose compiled form gives the value;
 * copyFrom makes two expressions share one node, so setting its compiled form serves both.
 */
package BelroRio;

/**
 * An expression known by its text and a name; its value is that of its compiled node.
 */
public abstract class NamedExpr extends Expression {
    private final String expression;
    private final String cachedName;
    private ExprNode node = new ExprNode();

    public NamedExpr(String expression, String cachedName) {
        this.expression = expression;
        this.cachedName = cachedName;
    }

    public String getExpression() {
        return expression;
    }

    public String getCachedName() {
        return cachedName;
    }

    public boolean matches(String expr) {
        return StringUtils.isEqual(expr, expression);
    }

    public ExprNode getNode() {
        return node;
    }

    @Override
    public Value evaluate(EvalContext context) throws Exception {
        // Until a compiled form is set the value is NULL; after that, the compiled result is
        // wrapped by Value.of.
        return node.compiled == null ? Value.NULL : Value.of(node.compiled.evaluate(context));
    }

    @Override
    protected void copyFrom(SqlNode other) {
        // Takes the other's node object itself, not a copy.
        node = ((NamedExpr) other).node;
    }
}
