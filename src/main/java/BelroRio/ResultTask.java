package BelroRio;

import java.util.List;

/**
 * A task whose run creates the result of a query from collected rows.
 */
abstract class ResultTask extends BaseTask {
    protected QueryExecutor engine;
    protected QueryDefinition query;
    protected List<Object[]> rows;
    protected ColumnInfo[] schema;

    protected ColumnInfo[] getSchema() {
        return schema;
    }

    protected int getMaxRows() {
        return engine.getMaxRows();
    }

    protected abstract QueryResult createResult() throws Exception;

    @Override
    protected void execute() throws Exception {
        result = createResult();
    }
}
