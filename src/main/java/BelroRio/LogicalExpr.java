/*
 * Evaluates AND, OR and NOT in three-valued logic, where an operand whose value is null counts as
 * unknown, and both sides of AND or OR are always evaluated.
 */
package BelroRio;

/**
 * AND, OR, or NOT (right null), with NULL as unknown.
 */
public class LogicalExpr extends Condition {
    public LogicalExpr(Expression left, String operator, Expression right) {
        super(left, operator, right);
    }

    @Override
    public Value evaluate(EvalContext context) throws Exception {
        Value l = left.evaluate(context);
        if (operator.equals("NOT")) {
            return l.getValue() == null ? l : Value.of(!l.isTrue());
        }
        Value r = right.evaluate(context);
        boolean and = operator.equals("AND");
        // A known side that differs from the operator's identity decides the result: AND with a
        // false side gives false even beside NULL.
        if (l.getValue() != null && l.isTrue() != and || r.getValue() != null && r.isTrue() != and) {
            return Value.of(!and);
        }
        return l.getValue() == null || r.getValue() == null ? Value.NULL : Value.of(and);
    }
}
