package BelroRio;

/** Legal sizes in bits: from min to max in steps of skip (0 when min is the only size). */
public class KeySizeRange {
    private final int min, max, skip;

    public KeySizeRange(int min, int max, int skip) {
        this.min = min;
        this.max = max;
        this.skip = skip;
    }

    public int getMinSize() {
        return min;
    }

    public int getMaxSize() {
        return max;
    }

    public int getSkipSize() {
        return skip;
    }
}
