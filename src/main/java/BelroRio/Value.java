/*
 * Wraps an object with a ValueType so expressions can compare it: in compareTo the type decides
 * whether number, date or text rules apply, while equals and hashCode go by the held object alone.
 */
package BelroRio;

import java.math.BigDecimal;
import java.util.Date;

/**
 * The value of an expression. Text compares without case; a number compares with text that reads
 * as a number.
 */
public class Value implements Comparable<Value> {
    public static final Value NULL = new Value(ValueType.NULL, null);
    private final ValueType type;
    private final Object value;

    public Value(ValueType type, Object value) {
        // A null value always gets the NULL type, whatever type is passed.
        this.type = value == null ? ValueType.NULL : type;
        this.value = value;
    }

    public static Value of(Object o) {
        return new Value(o instanceof String ? ValueType.STRING : o instanceof Number ? ValueType.NUMBER
                : o instanceof Boolean ? ValueType.BOOLEAN : o instanceof Date ? ValueType.DATE : ValueType.OBJECT, o);
    }

    public static Value empty() {
        return NULL;
    }

    public ValueType getType() {
        return type;
    }

    public Object getValue() {
        return value;
    }

    public String asString(String defaultValue) {
        return value == null ? defaultValue : value.toString();
    }

    public boolean isTrue() {
        return Boolean.TRUE.equals(value);
    }

    /** Equal to another Value, or to a plain object, by the held object. */
    @Override
    public boolean equals(Object o) {
        Object other = o instanceof Value ? ((Value) o).value : o;
        // Plain objects work too: Value.of("a").equals("a") is true. Case counts here, unlike in
        // compareTo.
        return value == null ? other == null : value.equals(other);
    }

    @Override
    public int hashCode() {
        return value == null ? 0 : value.hashCode();
    }

    /** Nulls sort first. */
    public int compareTo(Value o) {
        if (value == null || o.value == null) {
            return value == null ? (o.value == null ? 0 : -1) : 1;
        }
        // If either side is a number and both read as decimals, they compare numerically: 10
        // against "9" gives a positive result, where text order would put "10" first.
        // BigDecimal.compareTo ignores scale, so 2.0 equals 2.
        if (type == ValueType.NUMBER || o.type == ValueType.NUMBER) {
            BigDecimal a = toNumber(value), b = toNumber(o.value);
            if (a != null && b != null) {
                return a.compareTo(b);
            }
        }
        if (value instanceof Date && o.value instanceof Date) {
            return ((Date) value).compareTo((Date) o.value);
        }
        // Anything else, including a number against unreadable text, compares as text ignoring
        // case.
        return value.toString().compareToIgnoreCase(o.value.toString());
    }

    private static BigDecimal toNumber(Object o) {
        try {
            // Text is trimmed first; text that does not parse gives null.
            return o instanceof BigDecimal ? (BigDecimal) o : new BigDecimal(o.toString().trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
