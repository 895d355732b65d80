/*
 * Carries a parsed SELECT: its select list, the ORDER BY expressions with a descending flag for
 * each position, a LIMIT and a bound row source; copyFrom takes these parts from another
 * SelectStatement.
 */
package BelroRio;

import java.util.BitSet;

/**
 * SELECT columns FROM table [WHERE] [ORDER BY] [LIMIT].
 */
public class SelectStatement extends SqlStatement {
    protected NodeList<SelectColumn> selectColumns = new NodeList<SelectColumn>();
    protected NodeList<Expression> orderBy = new NodeList<Expression>();
    /**
     * Bit i set marks the i-th ORDER BY expression as descending; unset bits read as ascending.
     */
    protected BitSet descending = new BitSet();
    protected int limit = -1;
    private Object source;

    public SelectStatement() {
        super(StatementType.SELECT);
    }

    @Override
    public SelectStatement getSelect() {
        return this;
    }

    public NodeList<SelectColumn> getColumns() {
        return selectColumns;
    }

    public NodeList<Expression> getOrderBy() {
        return orderBy;
    }

    public boolean isDescending(int i) {
        return descending.get(i);
    }

    /** -1: no LIMIT. */
    public int getLimit() {
        return limit;
    }

    /** Where the rows come from, as the provider binds it. */
    public void setSource(Object source) {
        this.source = source;
    }

    @Override
    protected void copyFrom(SqlNode node) {
        super.copyFrom(node);
        SelectStatement s = (SelectStatement) node;
        selectColumns = s.selectColumns;
        orderBy = s.orderBy;
        // Copies references, not contents, so both statements then share the same lists and
        // BitSet.
        descending = s.descending;
        limit = s.limit;
        source = s.source;
    }
}
