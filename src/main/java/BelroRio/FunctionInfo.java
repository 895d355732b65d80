package BelroRio;

/**
 * A function that a session lists.
 */
class FunctionInfo
{
}
