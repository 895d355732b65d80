package BelroRio;

/**
 * A named statement parameter and its value.
 */
public class Parameter {
    private final String name;
    private final Object value;

    public Parameter(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    /** The value as text; null stays null. */
    public String getValue() {
        return value == null ? null : value.toString();
    }
}
