/*
 * Presents an array node whose items are made on demand from one element template. With a
 * non-negative count, getItem clones that template and tags the clone with the requested index.
 * Otherwise, count and item lookup fall back to the base class.
 */
package BelroRio;

class ArrayNodeView extends ValueNode {
    private ValueNode element;
    private int count;

    protected ArrayNodeView(Object value, ValueNode element, int count) {
        super(value, NodeType.Array);
        this.element = element;
        this.count = count;
    }

    private ArrayNodeView() {
    }

    @Override
    public int getCount() {
        if (count > -1) return count;
        return super.getCount();
    }

    @Override
    public ValueNode getItem(int index) {
        // A count of -1 or below means no template view, so the base class's own items are used.
        if (count > -1) {
            ValueNode view = element.clone();
            view.index = index;
            return view;
        } else
            return super.getItem(index);
    }


    @Override
    public ValueNode clone() {
        ArrayNodeView clone = new ArrayNodeView();
        clone.copyFrom(this);
        // The element template is assigned by reference, so the clone and the original build items
        // from the same template.
        clone.count = this.count;
        clone.element = this.element;
        return clone;
    }
}
