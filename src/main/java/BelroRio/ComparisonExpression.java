package BelroRio;

/**
 * left operator right, the operator one of = <> < <= > >= LIKE IN IS and "IS NOT" (right NULL).
 * A NULL operand gives NULL, but for IS.
 */
public class ComparisonExpression extends Condition {
    /** The right side: what the column is compared with. */
    public Expression getOperand() {
        return right;
    }

    public ComparisonExpression(Expression left, String operator, Expression right) {
        super(left, operator, right);
    }

    /** The column on the left, or null. */
    public String getColumnName() {
        return left instanceof ColumnExpression ? ((ColumnExpression) left).getColumnName() : null;
    }

    @Override
    public Value evaluate(EvalContext context) throws Exception {
        Value l = left.evaluate(context);
        if (operator.startsWith("IS")) {
            return Value.of((l.getValue() == null) == operator.equals("IS"));
        }
        if (l.getValue() == null) {
            return Value.NULL;
        }
        if (operator.equals("IN")) {
            for (Expression item : ((ExpressionList) right).getItems()) {
                if (l.compareTo(item.evaluate(context)) == 0) {
                    return Value.of(true);
                }
            }
            return Value.of(false);
        }
        Value r = right.evaluate(context);
        if (r.getValue() == null) {
            return Value.NULL;
        }
        if (operator.equals("LIKE")) {
            return Value.of(LikeMatcher.matches(l.asString(""), r.asString("")));
        }
        int n = l.compareTo(r);
        return Value.of(operator.equals("=") ? n == 0 : operator.equals("<>") ? n != 0 : operator.equals("<") ? n < 0
                : operator.equals("<=") ? n <= 0 : operator.equals(">") ? n > 0 : n >= 0);
    }
}
