package BelroRio;

/**
 * A SQL function a query calls by name: the built-in ones and those added with
 * ExcelConnection.registerFunction.
 */
public interface CustomFunction {
    String getName();

    Object evaluate(Object[] args) throws Exception;
}
