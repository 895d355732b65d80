package BelroRio;

/**
 * The values of a statement's '?' parameters, in order.
 */
public class ConstraintParser {
    private final Object[] values;

    public ConstraintParser(Object[] values) {
        this.values = values == null ? new Object[0] : values;
    }

    /** Gives each parameter of the statement its value. */
    public void bind(SqlStatement statement) throws ExcelException {
        for (ParameterExpression p : statement.getParameters()) {
            if (p.getIndex() >= values.length) {
                throw new ExcelException("Parameter", Messages.format("No value was given for parameter {0}.", p.getIndex() + 1));
            }
            p.setValue(values[p.getIndex()]);
        }
    }

    public ParameterCollection toCollection() {
        return new ParameterCollection(values);
    }
}
