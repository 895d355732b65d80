package BelroRio;

/**
 * Base of the listeners on a session; it does nothing.
 */
class SessionListenerBase
{
}
