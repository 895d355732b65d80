package BelroRio;

/**
 * An item of a select list; a null expression is "*".
 */
public class SelectColumn extends SqlNode {
    private final Expression expression;
    private final String alias;

    public SelectColumn(Expression expression, String alias) {
        this.expression = expression;
        this.alias = alias;
    }

    public Expression getExpression() {
        return expression;
    }

    public String getAlias() {
        return alias;
    }

    /** The column's name, a function's generated name, or "*". */
    public String getName() {
        return expression == null ? "*" : expression instanceof NamedExpr ? ((NamedExpr) expression).getCachedName() : "EXPR";
    }
}
