package BelroRio;

/**
 * A table that a session lists.
 */
class TableEntry
{
}
