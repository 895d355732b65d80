package BelroRio;

/**
 * A link in a FROM tree (the FROM clause or a JOIN) to its source.
 */
class JoinNode
{
 QueryNode source;

 QueryNode getSource()
 {
  return source;
 }
}
