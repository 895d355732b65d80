/*
 * Runs one parsed statement against an Excel connection and returns its QueryResult.
 * execute(parameters) checks that a definition and a connection are set, and prepare wraps the
 * statement in a one-item list. fetchResult then binds the parameters and dispatches. System
 * tables go through ExcelMetadataProvider and ResultFactory. SELECT reads all rows through
 * ExcelOperation and hands them to a LocalResultTask. INSERT, UPDATE and DELETE write through
 * ExcelOperation and record the rows they touched as the connection's last execution, and other
 * statements rename a column or table. setConnection and setDefinition must both be called before
 * execute.
 */
package BelroRio;

import java.util.ArrayList;
import java.util.List;

import cdata.jdbc.excel.ExcelConnection;

/**
 * Runs a QueryDefinition on a connection: a sys_* table through the metadata provider, any other
 * table through the workbook's ExcelOperation; a SELECT's rows are finished by the ResultFactory.
 */
public class QueryExecutor extends BaseTask {
    protected QueryDefinition query;
    protected SqlList<SqlStatement> statements;
    private ExcelConnection connection;
    private ConstraintParser parameters;

    void setConnection(ExcelConnection connection) {
        this.connection = connection;
    }

    void setDefinition(QueryDefinition definition) {
        this.query = definition;
        // Clearing the list makes the next prepare build it from the new definition; without this,
        // the older statement would run again.
        this.statements = null;
    }

    /** Every caller runs its statement (mode 1), the one mode there is. */
    void setMode(int mode) {
    }

    @Override
    public void prepare() {
        // Builds the list only once per definition, so a list already advanced by runNextStatement
        // is not reset here.
        if (statements == null) {
            statements = new SqlList<SqlStatement>();
            statements.add(query.getStatement());
        }
    }

    QueryResult execute(ConstraintParser parameters) throws Exception {
        // A missing definition or connection fails here, before any parameter binding.
        if (!isReady()) {
            throw new ExcelException("Query", Messages.format("There is no query to run."));
        }
        this.parameters = parameters;
        // Cleared so that a run with no current statement returns null rather than the previous
        // result.
        result = null;
        execute();
        return result;
    }

    @Override
    protected void execute() throws Exception {
        prepare();
        if (hasResult()) {
            result = fetchResult();
        }
    }

    @Override
    protected boolean isReady() {
        return query != null && connection != null;
    }

    @Override
    protected boolean hasResult() {
        return statements.current() != null;
    }

    /**
     * Advances to the next statement and runs it through execute, which fetches only when
     * hasResult finds a current statement.
     */
    protected void runNextStatement() throws Exception {
        statements.next();
        execute();
    }

    protected ResultFactory getResultFactory() {
        return new ResultFactory();
    }

    /** The connection's row limit; 0 for none. */
    protected int getMaxRows() {
        return connection.core.rowLimit;
    }

    @Override
    protected QueryResult fetchResult() throws Exception {
        SqlStatement st = statements.current();
        // Parameters are bound before the branch, so system and workbook statements both see the
        // bound values.
        parameters.bind(st);
        // System tables are answered by the metadata provider. Its reader is wrapped in a
        // ResultSource with no collected rows, and ResultFactory applies the select list and the
        // connection's row limit.
        if (st.isSystem()) {
            ExcelMetadataProvider provider = new ExcelMetadataProvider(connection);
            Command command = new Command(query);
            ResultReader reader = provider.executeQuery(command, parameters.toCollection(), 0);
            return getResultFactory().create(new ResultSource(null, null, reader, provider.createCursor(command)), query, getMaxRows());
        }
        ExcelOperation op = new ExcelOperation(connection, query, st.getTableName());
        final Condition where = st.getWhere();
        // Column info is read only for UPDATE and DELETE, whose WHERE and SET expressions are
        // evaluated against existing rows.
        final ColumnInfo[] columns = st.getType() == StatementType.UPDATE || st.getType() == StatementType.DELETE ? op.getColumnInfo() : null;
        // One context is shared by every row callback: matches and the UPDATE setter each set
        // context.row before they evaluate.
        final EvalContext context = new EvalContext(columns);
        final List<Object[]> affected = new ArrayList<Object[]>();
        switch (st.getType()) {
        case SELECT:
            // SELECT reads the whole sheet through op.select, then lets the task build the result
            // from those rows and columns.
            ResultTask task = new LocalResultTask();
            task.engine = this;
            task.query = query;
            QueryResult all = op.select();
            task.rows = all.getRows();
            task.schema = all.getColumns();
            task.execute();
            return task.result;
        case INSERT:
            // Each VALUES tuple is evaluated with a null context, so its expressions can refer to
            // no row.
            List<Object[]> rows = new ArrayList<Object[]>();
            for (Expression[] values : st.getValues()) {
                rows.add(evaluate(values, null));
            }
            int inserted = op.insert(st.getColumnNames(), rows);
            // With an explicit column list, those names label the kept values; without one, the
            // sheet's columns label them by position.
            keep(st, st.getColumnNames(), st.getColumnNames() == null ? op.getColumnInfo() : null, rows);
            return new QueryResult(inserted);
        case UPDATE:
            // Only the first value list is used; its expressions give the new values for the named
            // columns.
            final Expression[] values = st.getValues().get(0);
            // The first lambda filters rows by WHERE. The second records the row it receives in
            // affected and returns the new values, evaluated with that row current.
            int updated = op.update(st.getColumnNames(), row -> matches(where, context, row), row -> {
                context.row = row;
                affected.add(row);
                return evaluate(values, context);
            });
            keep(st, null, columns, affected);
            return new QueryResult(updated);
        case DELETE:
            // ArrayList.add returns true, so the second operand only records each row the WHERE
            // matches and does not change the test.
            int deleted = op.delete(row -> matches(where, context, row) && affected.add(row));
            keep(st, null, columns, affected);
            return new QueryResult(deleted);
        case EXEC:
            // No procedure is defined (sys_procedures lists none), so a call always names a missing one.
            throw new ExcelException("Procedure", Messages.format("The procedure [{0}] does not exist.", st.getTableName()));
        default:
            // Any other statement type is treated as a rename: a RenameColumnAction renames a
            // column, and anything else renames the table to getNewName. The update count is 0.
            if (st.getAction() instanceof RenameColumnAction) {
                RenameColumnAction action = (RenameColumnAction) st.getAction();
                op.renameColumn(action.getOldColumn().getName(), action.getNewColumn().getName());
            } else {
                op.renameTable(st.getNewName());
            }
            return new QueryResult(0);
        }
    }

    /**
     * Keeps a write as the connection's last: a result row a record it affected, its values by
     * column name (names, else the columns') and Success true.
     */
    private void keep(final SqlStatement st, String[] names, ColumnInfo[] columns, List<Object[]> records) {
        // Values become text through toString, and null stays null. For example, record {5, null}
        // under names {"Id","Name"} gives Id=5, Name=null, Success=true.
        final List<Row> results = new ArrayList<Row>();
        for (Object[] record : records) {
            Row row = RowFactory.create();
            for (int i = 0; i < record.length; i++) {
                // names, or else columns, must cover every index of the record. Only INSERT with a
                // column list passes names.
                row.set(names != null ? names[i] : columns[i].getName(), record[i] == null ? null : record[i].toString());
            }
            row.set("Success", "true");
            results.add(row);
        }
        // The anonymous LastExecution captures st and results and replaces any earlier one on the
        // connection; its batch is null.
        connection.lastExecution = new LastExecution() {
            public TableReference getTable() { return st.getTable(); }
            public List<Row> getResults() { return results; }
            public String getBatch() { return null; }
            public SqlStatement getStatement() { return st; }
        };
    }

    private static boolean matches(Condition where, EvalContext context, Object[] row) {
        // Sets the shared context's row before evaluating; a null WHERE matches every row.
        context.row = row;
        try {
            return where == null || where.evaluate(context).isTrue();
        } catch (Exception e) {
            // The failure is rethrown unchecked, with its message and the original exception as
            // cause.
            throw new IllegalStateException(StringUtils.getMessage(e), e);
        }
    }

    private static Object[] evaluate(Expression[] expressions, EvalContext context) {
        Object[] values = new Object[expressions.length];
        try {
            for (int i = 0; i < values.length; i++) {
                // Each expression's Value is unwrapped to its plain Java object; for INSERT the
                // context is null.
                values[i] = expressions[i].evaluate(context).getValue();
            }
        } catch (Exception e) {
            throw new IllegalStateException(StringUtils.getMessage(e), e);
        }
        return values;
    }

    /** A backend that takes SQL text would build it here; the workbook needs none. */
    protected String buildQuery(SqlList<SqlNode> conjunction, SqlList<SqlNode> selectedColumns) throws Exception {
        return null;
    }

    protected String buildQuery(SqlList<SqlNode> conditions, Value[] insertData) throws Exception {
        return null;
    }

    protected String buildQuery(SqlList<SqlNode> updateData) throws Exception {
        return null;
    }
}
