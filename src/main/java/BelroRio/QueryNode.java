package BelroRio;

/**
 * A SELECT or a table in a FROM tree: its schema, a SELECT's FROM source and a source's join.
 */
class QueryNode
{
 String schemaName;
 JoinNode from;
 JoinNode join;
 boolean table;

 String getSchemaName()
 {
  return schemaName;
 }

 boolean hasFromClause()
 {
  return from != null;
 }

 JoinNode getFromClause()
 {
  return from;
 }

 boolean hasJoin()
 {
  return join != null;
 }

 JoinNode getJoin()
 {
  return join;
 }

 boolean isTable()
 {
  return table;
 }
}
