package BelroRio;

import java.util.List;

/**
 * A node of a value tree: a value of some NodeType; an array's value is the List of its item nodes.
 */
class ValueNode {
    Object value;
    NodeType type;
    /** The item this node stands for in its array, or -1. */
    int index = -1;

    ValueNode(Object value, NodeType type) {
        this.value = value;
        this.type = type;
    }

    ValueNode() {
    }

    public int getCount() {
        return value instanceof List ? ((List<?>) value).size() : 0;
    }

    public ValueNode getItem(int index) {
        return (ValueNode) ((List<?>) value).get(index);
    }

    @Override
    public ValueNode clone() {
        ValueNode clone = new ValueNode();
        clone.copyFrom(this);
        return clone;
    }

    void copyFrom(ValueNode node) {
        value = node.value;
        type = node.type;
        index = node.index;
    }
}
