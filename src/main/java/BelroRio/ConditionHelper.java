package BelroRio;

/**
 * Reads the values a WHERE gives its columns.
 */
public class ConditionHelper {
    /**
     * The expression a column is compared with, found through ANDs: "column = value", or with
     * exact also "column LIKE pattern" (the raw pattern); null when there is none.
     */
    public static Expression findValue(Expression where, String column, boolean exact) {
        if (where instanceof LogicalExpr && "AND".equals(((LogicalExpr) where).getOperator())) {
            Expression value = findValue(((LogicalExpr) where).getLeft(), column, exact);
            return value != null ? value : findValue(((LogicalExpr) where).getRight(), column, exact);
        }
        if (where instanceof ComparisonExpression) {
            ComparisonExpression c = (ComparisonExpression) where;
            if (column != null && column.equalsIgnoreCase(c.getColumnName()) && (c.getOperator().equals("=") || exact && c.getOperator().equals("LIKE"))) {
                return c.getRight();
            }
        }
        return null;
    }

    /** The parameter of that name, ignoring case, or null. */
    public static Parameter findParameter(ParameterCollection parameters, String name) {
        for (int i = 0; parameters != null && i < parameters.size(); i++) {
            if (parameters.get(i).getName().equalsIgnoreCase(name)) {
                return parameters.get(i);
            }
        }
        return null;
    }
}
