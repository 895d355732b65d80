package BelroRio;

/**
 * A spreadsheet formula function, found by its name when a formula is recalculated.
 */
abstract class ExcelFunction
{
    public abstract String getName();

    public abstract int getMinArgs();

    public abstract int getMaxArgs();

    /**
     * Whether the argument at this index may be omitted. None by default.
     */
    public boolean acceptsArgIndex(int index)
    {
        return false;
    }

    /**
     * The function's value for the operands, or a FormulaError.
     */
    public abstract Object evaluate(Object[] args, boolean trimStrings);
}
