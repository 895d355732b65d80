package BelroRio;

/**
 * Builds the parameters a query's clauses would give the workbook side. The workbook side reads
 * every row, so criteria, order and limit are left to the SQL side, which finishes them in memory.
 */
public class CriteriaBuilder {
	/** The statement's SQL text. */
	public String buildSql(Object statement) {
		return statement == null ? null : statement.toString();
	}

	public String buildCriteria(Object statement, ExpressionFilter filter, boolean strict) {
		return null;
	}

	public String buildOrderBy(Object statement, boolean strict) {
		return null;
	}

	public String buildLimit(Object statement) {
		return null;
	}
}
