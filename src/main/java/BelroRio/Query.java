/*
 * Represents a SELECT whose FROM source is the table returned by getTable(): accept, findTable and
 * getFromItems all work from that one table. The query also carries a list of listeners, which
 * copyFrom passes on.
 */
package BelroRio;

/**
 * A SELECT as a query over its FROM items.
 */
public class Query extends SelectStatement {
    private NodeList<QueryListener> listeners = new NodeList<QueryListener>();

    public Query(Condition where) {
        this.where = where;
    }

    public void accept(QueryVisitor visitor) throws Exception {
        visitor.visitTable(getTable());
    }

    /** The FROM table named or aliased so, or null. */
    public TableReference findTable(String alias) {
        TableReference t = getTable();
        // Tests the alias first, then the name, both ignoring case. For example, findTable("c")
        // returns a table aliased C. alias must not be null.
        return t != null && (alias.equalsIgnoreCase(t.getAlias()) || alias.equalsIgnoreCase(t.getName())) ? t : null;
    }

    public NodeList<TableReference> getFromItems() {
        // Builds a new list on each call, holding the table when there is one and empty otherwise,
        // so adding to it does not change the query.
        NodeList<TableReference> items = new NodeList<TableReference>();
        if (getTable() != null) {
            items.add(getTable());
        }
        return items;
    }

    public void setColumns(NodeList<SelectColumn> columns) {
        selectColumns = columns;
    }

    public void setListeners(NodeList<QueryListener> list) {
        listeners = list;
    }

    public NodeList<QueryListener> getListeners() {
        return listeners;
    }

    @Override
    protected void copyFrom(SqlNode node) {
        super.copyFrom(node);
        // Takes the other query's listener list itself, so both nodes then share one list object.
        listeners = ((Query) node).listeners;
    }
}
