package BelroRio;

/**
 * Visits the parts of a query.
 */
public interface QueryVisitor {
    /** A SELECT with its FROM tree. */
    default void captureSelect(QueryNode select) throws Exception {
    }

    default void visitCommand(SqlStatement command) throws Exception {
    }

    default void visitExpression(Expression expression) throws Exception {
    }

    void visitTable(IdentifierNode table) throws Exception;
}
