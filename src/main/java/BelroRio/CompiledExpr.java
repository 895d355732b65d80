package BelroRio;

/**
 * A compiled expression: its value on the given input (an EvalContext, or null for no row).
 */
public interface CompiledExpr {
    Object evaluate(Object input) throws Exception;
}
