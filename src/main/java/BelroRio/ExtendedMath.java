package BelroRio;

/**
 * Math functions the formulas use.
 */
class ExtendedMath
{
    static double tanh(double x)
    {
        return Math.tanh(x);
    }
}
