package BelroRio;

/**
 * A node list read in order, one item at a time.
 */
public class SqlList<T> extends NodeList<T> {
    private int position;

    public T current() {
        return position < size() ? get(position) : null;
    }

    public T next() {
        position++;
        return current();
    }

    public boolean isLast() {
        return position >= size() - 1;
    }
}
