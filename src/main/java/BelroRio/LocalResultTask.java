/*
 * Produces a query result from this task's rows and schema through the engine's result factory,
 * passing the query and maximum row count, and reports no next handler.
 */
package BelroRio;

class LocalResultTask extends ResultTask implements EnhancedSqlHandler {

    /** The last link of the connection's chain. */
    public ConnectionHandler getNext() {
        return null;
    }

    @Override
    protected QueryResult createResult() throws Exception {
        ResultFactory builder = engine.getResultFactory();
        ResultSource result = new ResultSource(rows, getSchema(), null, null);
        return builder.create(result, query, getMaxRows());
    }
}
