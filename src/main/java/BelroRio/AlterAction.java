package BelroRio;

/**
 * An action of ALTER TABLE, with its column options and flags.
 */
public class AlterAction extends SqlNode {
    public AlterAction(AlterActionType type, NodeList<ColumnOption> options, boolean... flags) {
    }
}
