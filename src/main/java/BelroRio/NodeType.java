package BelroRio;

/**
 * The kinds of ValueNode.
 */
enum NodeType {
    Value, Array
}
