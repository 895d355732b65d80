package BelroRio;

/**
 * The kind of a Value.
 */
public enum ValueType {
    NULL, STRING, NUMBER, BOOLEAN, DATE, OBJECT
}
