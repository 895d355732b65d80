package BelroRio;

/**
 * The global variables of a protocol server.
 */
class GlobalVariables
{
}
