package BelroRio;

/**
 * This function returns the right portion of an input string.
 */
class RightFunction extends ExcelFunction
{

    /**
     * Return the name of this function.
     *
     * @return A string containing the name of this function. (RIGHT)
     */
    @Override
    public String getName()
    {
        return "RIGHT";
    }

    /**
     * Check to see if the argument at the supplied index may be omitted.
     *
     * @param index Index of the argument to check.
     *
     * @returns true if the parameter is one.
     */
    @Override
    public boolean acceptsArgIndex(int index)
    {
        // The index of an argument that may be omitted: the second one, the count.
        return index == 1;
    }

    /**
     * Return the maximum number of arguments this function will accept.
     *
     * @return The maximum number of arguments this function accepts (2).
     */
    @Override
    public int getMaxArgs()
    {
        return 2;
    }

    /**
     * Return the minimum number of arguments this function will accept.
     *
     * @return The minimum number of arguments this function accepts (1).
     */
    @Override
    public int getMinArgs()
    {
        return 1;
    }

    /**
     * Evaluate the specified arguments using this function.
     *
     * @param args Object array with the operands.
     * @param trimStrings a flag indicating if trailing spaces in string values
     *                    should be ignored.
     *
     * @return The right substring of the string.
     */
    @Override
    public Object evaluate(Object[] args, boolean trimStrings)
    {
        // All of the work is delegated to OperandEvaluator; this class supplies only the name and
        // the argument limits.
        return OperandEvaluator.evaluate(args, trimStrings, false);
    }
}
