package BelroRio;

/**
 * The state of one client session of a protocol server.
 */
class SessionContext
{
}
