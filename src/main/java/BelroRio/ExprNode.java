package BelroRio;

/**
 * What a named expression is compiled to.
 */
public class ExprNode {
    public CompiledExpr compiled;
}
