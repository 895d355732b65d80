package BelroRio;

/**
 * A name in a statement.
 */
public class IdentifierNode extends SqlNode {
    private final String name;

    public IdentifierNode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
