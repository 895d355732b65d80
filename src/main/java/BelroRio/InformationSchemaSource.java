package BelroRio;

/**
 * Answers a query on INFORMATION_SCHEMA.
 */
interface InformationSchemaSource
{
 QueryResult executeInformationSchemaQuery(SqlCommand command, ConstraintParser parameters, int preparedStatement) throws Exception;
}
