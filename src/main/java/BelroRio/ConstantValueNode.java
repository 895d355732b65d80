/*
 * Expression node that always evaluates to its stored text, whatever path is given, and reports
 * the size fixed at construction.
 */
package BelroRio;

class ConstantValueNode extends ExpressionNode {
    private String text;
    int size;

    public ConstantValueNode(int size, String text, int type) {
        super(type);
        this.size = size;
        this.text = text;
    }


    @Override
    protected Object evaluate(String[] path) throws ExpressionException {
        return text;
    }

    @Override
    public int getSize() {
        return size;
    }

}
