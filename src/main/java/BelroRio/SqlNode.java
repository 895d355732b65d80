package BelroRio;

/**
 * A node of the syntax tree.
 */
public abstract class SqlNode implements Cloneable {
    @Override
    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Takes the state of another node of the same kind. */
    protected void copyFrom(SqlNode node) {
    }
}
