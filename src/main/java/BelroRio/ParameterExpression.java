package BelroRio;

/**
 * A '?' of the statement; its value is set before each run.
 */
public class ParameterExpression extends Expression {
    private final int index;
    private Object value;

    public ParameterExpression(int index) {
        this.index = index;
    }

    /** "@p" and the 1-based position. */
    public String getName() {
        return "@p" + (index + 1);
    }

    public int getIndex() {
        return index;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    @Override
    public Value evaluate(EvalContext context) {
        return Value.of(value);
    }
}
