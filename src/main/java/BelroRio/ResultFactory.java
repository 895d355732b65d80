/*
 * Turns a ResultSource into a QueryResult in steps. It filters rows by WHERE, sorts them by ORDER
 * BY, evaluates the select list (any COUNT collapses the result to one row), cuts to the LIMIT or
 * the connection's row limit, and fills in column types that are still unknown. When the source's
 * cursor reports the query complete, WHERE, ORDER BY and the statement's LIMIT are skipped, but
 * the select list and maxRows still apply. One EvalContext is reused throughout, and its row is
 * set before each evaluation.
 */
package BelroRio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * Makes a SELECT's result from its source's rows: WHERE, ORDER BY, COUNT, the select list and
 * LIMIT, done in memory.
 */
class ResultFactory {
    QueryResult create(ResultSource source, QueryDefinition query, int maxRows) throws Exception {
        SelectStatement select = query.getStatement().getSelect();
        ColumnInfo[] columns = source.getColumns();
        EvalContext context = new EvalContext(columns);
        // done means the source already applied WHERE, ORDER BY and LIMIT, so those steps are
        // skipped below.
        boolean done = source.isComplete();
        List<Object[]> rows = new ArrayList<Object[]>();
        for (Object[] row : source.getRows()) {
            context.row = row;
            // A row is kept only when WHERE evaluates true.
            if (done || select.getWhere() == null || select.getWhere().evaluate(context).isTrue()) {
                rows.add(row);
            }
        }
        final NodeList<Expression> order = select.getOrderBy();
        if (!done && !order.isEmpty()) {
            // Sort keys are computed once per row and paired with it, so the comparator does not
            // evaluate expressions again.
            List<Object[]> keyed = new ArrayList<Object[]>();
            for (Object[] row : rows) {
                context.row = row;
                Value[] keys = new Value[order.size()];
                for (int i = 0; i < keys.length; i++) {
                    keys[i] = order.get(i).evaluate(context);
                }
                keyed.add(new Object[] {row, keys});
            }
            // List.sort is stable, so rows with equal keys keep their order from the WHERE pass.
            // DESC negates the comparison for that key only.
            keyed.sort((a, b) -> {
                for (int i = 0; i < order.size(); i++) {
                    int n = ((Value[]) a[1])[i].compareTo(((Value[]) b[1])[i]);
                    if (n != 0) {
                        return select.isDescending(i) ? -n : n;
                    }
                }
                return 0;
            });
            rows.clear();
            for (Object[] k : keyed) {
                rows.add((Object[]) k[0]);
            }
        }
        boolean count = false;
        List<Expression> items = new ArrayList<Expression>();
        List<ColumnInfo> out = new ArrayList<ColumnInfo>();
        for (SelectColumn c : select.getColumns()) {
            // A null expression stands for *, expanding into one column reference per source
            // column, in source order.
            if (c.getExpression() == null) {
                for (ColumnInfo column : columns) {
                    items.add(new ColumnExpression(null, column.getName()));
                    out.add(column);
                }
                continue;
            }
            Expression e = c.getExpression();
            // Any COUNT in the select list turns the whole result into one row.
            count |= e instanceof FunctionExpr && ((FunctionExpr) e).matches("COUNT");
            ColumnInfo column = null;
            // A plain column reference copies the source column's name, type and table. There is
            // no break, so the last case-insensitive name match wins.
            for (int i = 0; e instanceof ColumnExpression && i < columns.length; i++) {
                if (columns[i].getName().equalsIgnoreCase(((ColumnExpression) e).getColumnName())) {
                    column = new ColumnInfo(columns[i].getName(), columns[i].getType());
                    column.setTableName(columns[i].getTableName());
                }
            }
            if (column == null) {
                // Other expressions get Types.NULL as a placeholder type, which typeOf replaces
                // after evaluation.
                column = new ColumnInfo(c.getName(), Types.NULL);
            }
            column.setLabel(c.getAlias());
            items.add(e);
            out.add(column);
        }
        List<Object[]> result = new ArrayList<Object[]>();
        // With COUNT the loop runs once even over zero rows. For example, SELECT COUNT(*) over 0
        // rows gives one row {0}, and a non-COUNT item would give null.
        for (int r = 0; r < (count ? 1 : rows.size()); r++) {
            context.row = r < rows.size() ? rows.get(r) : null;
            Object[] values = new Object[items.size()];
            for (int i = 0; i < values.length; i++) {
                Expression e = items.get(i);
                // count moves context.row through every row, so an item after a COUNT in the list
                // sees the last row instead of the first.
                values[i] = e instanceof FunctionExpr && ((FunctionExpr) e).matches("COUNT") ? count(rows, (FunctionExpr) e, context)
                        : context.row == null ? null : e.evaluate(context).getValue();
            }
            result.add(values);
        }
        // A negative limit means none, and the smaller positive bound wins. For example, LIMIT 50
        // with maxRows 20 keeps 20 rows, and LIMIT 50 with maxRows 0 keeps 50.
        int limit = done ? -1 : select.getLimit();
        if (maxRows > 0 && (limit < 0 || maxRows < limit)) {
            limit = maxRows;
        }
        if (limit >= 0 && result.size() > limit) {
            // Copied into a new list so the result does not hold a view over the longer list.
            result = new ArrayList<Object[]>(result.subList(0, limit));
        }
        ColumnInfo[] outColumns = new ColumnInfo[out.size()];
        for (int i = 0; i < outColumns.length; i++) {
            outColumns[i] = out.get(i);
            // Placeholder types are resolved from the evaluated values, keeping the alias label.
            // For example, a column whose first non-null value is a Long becomes BIGINT.
            if (outColumns[i].getType() == Types.NULL) {
                outColumns[i] = new ColumnInfo(out.get(i).getName(), typeOf(result, i));
                outColumns[i].setLabel(out.get(i).getLabel());
            }
        }
        return new QueryResult(outColumns, result);
    }

    /** COUNT(*) counts the rows, COUNT(x) those where x is not NULL. */
    private static Integer count(List<Object[]> rows, FunctionExpr e, EvalContext context) throws Exception {
        int n = 0;
        for (Object[] row : rows) {
            context.row = row;
            n += e.getArguments().isEmpty() || e.getArguments().get(0).evaluate(context).getValue() != null ? 1 : 0;
        }
        return n;
    }

    /** The java.sql.Types type of the column's first value that is not null; VARCHAR if none. */
    private static int typeOf(List<Object[]> rows, int column) {
        for (Object[] row : rows) {
            Object v = row[column];
            if (v != null) {
                return v instanceof Integer ? Types.INTEGER : v instanceof Long ? Types.BIGINT : v instanceof Double ? Types.DOUBLE
                        : v instanceof java.math.BigDecimal ? Types.DECIMAL : v instanceof Boolean ? Types.BOOLEAN
                        : v instanceof java.sql.Timestamp ? Types.TIMESTAMP : v instanceof java.sql.Date ? Types.DATE
                        : v instanceof java.sql.Time ? Types.TIME : Types.VARCHAR;
            }
        }
        return Types.VARCHAR;
    }
}
