package BelroRio;

/**
 * A formula's error value; its text is the one a cell shows.
 */
enum FormulaError
{
    VALUE;

    @Override
    public String toString()
    {
        return "#VALUE!";
    }
}
