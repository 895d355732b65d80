package BelroRio;

public final class RenameColumnAction extends AlterAction
{

    private final IdentifierNode oldColumn;
    private final IdentifierNode newColumn;

    public RenameColumnAction(IdentifierNode oldColumn, IdentifierNode newColumn)
    {
        // Carries an empty option list with all three flags false. Only the two names matter.
        super(AlterActionType.RENAME_COLUMN, new NodeList<ColumnOption>(), false, false, false);
        this.oldColumn = oldColumn;
        this.newColumn = newColumn;
    }

    public IdentifierNode getOldColumn()
    {
        return oldColumn;
    }

    public IdentifierNode getNewColumn()
    {
        return newColumn;
    }

}
