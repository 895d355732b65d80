package BelroRio;

import java.util.ArrayList;

/**
 * The values of a statement's parameters, by name.
 */
public class ParameterCollection extends ArrayList<Parameter> {
    /** One parameter a value, named as ParameterExpression names the '?' ("@p1", ...). */
    public ParameterCollection(Object[] values) {
        for (int i = 0; values != null && i < values.length; i++) {
            add(new Parameter("@p" + (i + 1), values[i]));
        }
    }
}
