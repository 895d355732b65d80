/*
 * Runs one query statement: it prepares the statement, keeps its result when there is one, and
 * chains to the next statement unless this one is the last.
 */
package BelroRio;

class QueryRunner extends QueryExecutor
{

	@Override
	protected void execute() throws Exception
	{
		prepare();
		if(hasResult())
		{
			result = fetchResult(); 
		}
		if (!statements.isLast())
		{
			// Run next query statement.
			runNextStatement();
		}
	}

	@Override
	protected boolean isReady()
	{
		// Ready only when the query, its statement and that statement's table are all non-null.
		return query != null && query.getStatement() != null && query.getStatement().getTable() != null;
	}


	@Override
	protected String buildQuery(SqlList<SqlNode> conjunction, SqlList<SqlNode> selectedColumns) throws Exception {
		return null;
	}

	@Override
	protected String buildQuery(SqlList<SqlNode> conditions, Value[] insertData)
			throws Exception {
		return null;
	}


	@Override
	protected String buildQuery(SqlList<SqlNode> updateData) throws Exception {
		return null;
	}

}
