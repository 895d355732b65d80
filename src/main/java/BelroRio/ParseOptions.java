package BelroRio;

/**
 * What a parse collects: the '?' parameters, in order.
 */
public class ParseOptions {
    final NodeList<ParameterExpression> parameters;

    public ParseOptions(NodeList<ParameterExpression> parameters) {
        this.parameters = parameters == null ? new NodeList<ParameterExpression>() : parameters;
    }
}
