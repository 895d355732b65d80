package BelroRio;

/**
 * A reference to the node a handler works on.
 */
class NodeRef
{
}
