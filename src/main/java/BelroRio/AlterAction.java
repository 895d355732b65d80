package BelroRio;

/**
 * An action of ALTER TABLE, with its column options and flags.
 */
public class AlterAction extends SqlNode {
    private final AlterActionType type;
    private final NodeList<ColumnOption> options;
    private final boolean[] flags;

    public AlterAction(AlterActionType type, NodeList<ColumnOption> options, boolean... flags) {
        this.type = type;
        this.options = options;
        this.flags = flags;
    }

    public AlterActionType getType() {
        return type;
    }
}
