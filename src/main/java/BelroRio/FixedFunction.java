package BelroRio;

import java.text.NumberFormat;

/**
 * This class implements the FIXED() function.
 */
class FixedFunction extends ExcelFunction
{

    /**
     * Return the name of this function.
     *
     * @return A string containing the name of this function. (FIXED)
     */
    @Override
    public String getName()
    {
        return "FIXED";
    }

    /**
     * Check to see if the argument at the supplied index may be omitted.
     *
     * @param index Index of the argument to check.
     *
     * @returns true if the parameter is greater than zero.
     */
    @Override
    public boolean acceptsArgIndex(int index)
    {
        // Every argument after the number may be omitted.
        return index > 0;
    }

    /**
     * Return the maximum number of arguments this function will accept.
     *
     * @return The maximum number of arguments this function accepts (3).
     */
    @Override
    public int getMaxArgs()
    {
        return 3;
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
     * @return The rounded number formatted as text, or an error value.
     */
    @Override
    public Object evaluate(Object[] args, boolean trimStrings)
    {
    	// Without a second argument the result has two decimal places, as in FIXED(1234.567)
    	// giving "1,234.57" under a comma-grouping locale.
    	int decimals = 2;
        if (args.length > 1)
        {
            int[] result = {0};
            if (!FormulaValues.tryParseInt(args[1], result, trimStrings))
            {
                return FormulaError.VALUE;            	
            }
            decimals = result[0];
        }
        
        boolean useCommas = true;
        if (args.length > 2)
        {
        	boolean[] result = {false};
            if (!FormulaValues.toBoolean(args[2], result, trimStrings))
            {
                return FormulaError.VALUE;            	
            }
            // The third argument means "no commas", so TRUE turns digit grouping off and FALSE
            // leaves it on.
            useCommas = !result[0];
        }
        
        // The number is rounded by ROUND with the same decimals before it is formatted, so the
        // text matches the rounded value. A negative count rounds left of the point, e.g. -2 turns
        // 1234.5 into 1,200. Any error from ROUND is returned unchanged.
        Object value =
            FunctionRegistry.ROUND.evaluate(new Object[]{args[0], new Integer(decimals)}, trimStrings);
        if (value instanceof FormulaError)
        {
            return value;
        }
        double d = ((Double) value).doubleValue();

        // The instance follows the default locale, so the grouping and decimal characters depend
        // on where the code runs.
        NumberFormat nf = NumberFormat.getInstance();
        if (decimals <= 0)
        {
            nf.setMinimumFractionDigits(0);
            nf.setMaximumIntegerDigits(0);
        }
        else
        {
            nf.setMinimumFractionDigits(decimals);
            nf.setMaximumIntegerDigits(decimals);
        }
        nf.setMaximumIntegerDigits(64);
        // At least one integer digit keeps a leading zero, so 0.5 with two decimals prints as
        // "0.50".
        nf.setMinimumIntegerDigits(1);
        nf.setGroupingUsed(useCommas);
        return nf.format(d);
    }
}
