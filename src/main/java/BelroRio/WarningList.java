package BelroRio;

/**
 * The warnings a session has collected.
 */
class WarningList
{
}
