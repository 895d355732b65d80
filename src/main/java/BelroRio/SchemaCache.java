package BelroRio;

/**
 * The tables a server knows, each as its column list.
 */
interface SchemaCache
{
 ExpressionFilter getTable(String catalog, String schema, String table) throws Exception;
}
