package BelroRio;

/**
 * LIST: the operands' texts joined by the separator; an error operand is returned as it is.
 */
abstract class ListFunctionBase extends ExcelFunction
{
    public abstract String getSeparator();

    @Override
    public String getName()
    {
        return "LIST";
    }

    @Override
    public int getMinArgs()
    {
        return 1;
    }

    @Override
    public int getMaxArgs()
    {
        return 255;
    }

    @Override
    public Object evaluate(Object[] args, boolean trimStrings)
    {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < args.length; i++)
        {
            if (args[i] instanceof FormulaError)
                return args[i];
            text.append(i > 0 ? getSeparator() : "").append(FormulaValues.toText(args[i]));
        }
        return text.toString();
    }
}
