package BelroRio;

/**
 * A key that a session lists.
 */
class KeyInfo
{
}
