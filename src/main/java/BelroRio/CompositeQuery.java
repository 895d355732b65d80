/*
 * Joins a primary and a secondary query into one query. Its parameter list holds the primary's
 * parameters followed by the current secondary's. A visitor walks the primary and then the
 * secondary. Table, column and FROM lookups go only to the primary. Cloning builds an empty
 * instance and then fills it through copyFrom, which clones both subqueries and the listener list.
 */
package BelroRio;

public class CompositeQuery extends Query {
    private NodeList<QueryListener> listeners = new NodeList<QueryListener>();

    private EvalContext context;
    private Query primary;
    private Query secondary;

    public void setContext(EvalContext value) {
        context = value;
    }

    public EvalContext getContext() {
        return context;
    }

    public void setSecondary(Query item) {
        if ((secondary != null) && (secondary.getParameters() != null)) {
            // Drops the previous secondary's parameters first, so replacing the secondary several
            // times does not pile up stale parameters.
            parameters.removeAll(secondary.getParameters());
        }
        secondary = item;

        // Adds these parameters after the primary's ones, in place of the earlier secondary's.
        if ((secondary != null) && (secondary.getParameters() != null)) {
            for (ParameterExpression arg : secondary.getParameters()) {
                parameters.add(arg);
            }
        }
    }

    public Query getPrimary() {
        return primary;
    }

    public Query getSecondary() {
        return secondary;
    }

    public CompositeQuery(Query item, Condition condition) {
        // The parameters start as the primary's, in its order; with a null primary or a null
        // parameter list, the constructor adds none.
        super(condition);
        primary = item;

        if ((primary != null) && (primary.getParameters() != null)) {
            for (ParameterExpression arg : primary.getParameters()) {
                parameters.add(arg);
            }
        }
    }

    @Override
    public void accept(QueryVisitor visitor) throws Exception {
        // The visit order is primary, then secondary; either one is skipped when null.
        if (primary != null)
            primary.accept(visitor);

        if (secondary != null)
            secondary.accept(visitor);
    }

    @Override
    public TableReference findTable(String alias) {
        // Only the primary answers lookups, so tables that appear only in the secondary are not
        // found here.
        return primary.findTable(alias);
    }

    @Override
    public NodeList<TableReference> getFromItems() {
        return getPrimary().getFromItems();
    }

    @Override
    public NodeList<SelectColumn> getColumns() {
        return primary.getColumns();
    }

    @Override
    public TableReference getTable() {
        return primary.getTable();
    }

    @Override
    public void setColumns(NodeList<SelectColumn> columns) {
        getPrimary().setColumns(columns);
    }

    /**
     * set listeners of events
     */
    @Override
    public void setListeners(NodeList<QueryListener> list) {
        listeners = list;
    }

    /**
     * get listeners of events
     */
    @Override
    public NodeList<QueryListener> getListeners() {
        // A null list gives a new empty list on each call, and that list is not stored, so adding
        // to it registers no listener.
        if (listeners == null)
            return new NodeList<QueryListener>();
        else
            return listeners;
    }

    @Override
    public Object clone() {
        // Passing nulls makes the constructor add no parameters, and copyFrom then sets every
        // field from the original.
        CompositeQuery clone = new CompositeQuery(null, null);
        clone.copyFrom(this);
        return clone;
    }

    @Override
    protected void copyFrom(SqlNode node) {
        super.copyFrom(node);

        CompositeQuery original = (CompositeQuery) node;

        // The listener list and the subqueries are copied through their own clone methods, while
        // the evaluation context is shared by reference.
        this.listeners = (original.listeners == null) ? null : (NodeList<QueryListener>) original.listeners.clone();
        this.context = original.context;

        this.primary = (original.primary == null) ? null : (Query) original.primary.clone();
        this.secondary = (original.secondary == null) ? null : (Query) original.secondary.clone();
    }
}
