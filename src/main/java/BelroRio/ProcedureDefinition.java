package BelroRio;

import java.util.List;

/**
 * A stored procedure: its name and its parameters in order.
 */
public class ProcedureDefinition {
    private final String name;
    private final List<ParameterInfo> parameters;

    public ProcedureDefinition(String name, List<ParameterInfo> parameters) {
        this.name = name;
        this.parameters = parameters;
    }

    public String getName() {
        return name;
    }

    public List<ParameterInfo> getParameters() {
        return parameters;
    }
}
