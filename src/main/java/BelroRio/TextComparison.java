package BelroRio;

/**
 * How texts are compared; DEFAULT compares characters, case as the caller asks.
 */
enum TextComparison
{
    DEFAULT
}
