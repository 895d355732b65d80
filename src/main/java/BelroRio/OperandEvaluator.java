package BelroRio;

/**
 * LEFT and RIGHT: the first or last characters of a text, one unless the second operand says.
 */
class OperandEvaluator
{
    static Object evaluate(Object[] args, boolean trimStrings, boolean fromLeft)
    {
        for (Object arg : args)
        {
            if (arg instanceof FormulaError)
                return arg;
        }
        int[] count = {1};
        if (args.length > 1 && (!FormulaValues.tryParseInt(args[1], count, trimStrings) || count[0] < 0))
            return FormulaError.VALUE;
        String text = FormulaValues.toText(args[0]);
        int n = Math.min(count[0], text.length());
        return fromLeft ? text.substring(0, n) : text.substring(text.length() - n);
    }
}
