/*
 * Holds the Completeness given at construction and returns it unchanged; the field is final.
 */
package BelroRio;

/**
 * The cursor of the Excel provider.
 */
public class ExcelCursor implements Cursor {
    private final Completeness completeness;

    public ExcelCursor(Completeness completeness) {
        this.completeness = completeness;
    }

    public Completeness getCompleteness() {
        return completeness;
    }
}
