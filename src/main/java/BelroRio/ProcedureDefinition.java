package BelroRio;

import java.util.List;

/**
 * A stored procedure: its name and its parameters in order.
 */
public class ProcedureDefinition {
    private final List<ParameterInfo> parameters;

    public ProcedureDefinition(String name, List<ParameterInfo> parameters) {
        this.parameters = parameters;
    }

    public List<ParameterInfo> getParameters() {
        return parameters;
    }
}
