package BelroRio;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiFunction;

/**
 * Entries of a metadata listing (tables, indexes, procedures, parameters), narrowed by a LIKE
 * pattern on one of their fields.
 */
public class MetadataList<T> {
    protected final List<T> items = new ArrayList<>();
    private final BiFunction<T, String, String> field;

    /** field gives an entry's value of a field name ("SchemaName", "TableName", ...). */
    protected MetadataList(BiFunction<T, String, String> field) {
        this.field = field;
    }

    public int size() {
        return items.size();
    }

    public T get(int i) {
        return items.get(i);
    }

    public void add(T item) {
        items.add(item);
    }

    /** Keeps the entries whose field matches the LIKE pattern (mode 5, the only mode). */
    public void filter(int mode, String pattern, String name) {
        items.removeIf(item -> !LikeMatcher.matches(field.apply(item, name), pattern));
    }
}
