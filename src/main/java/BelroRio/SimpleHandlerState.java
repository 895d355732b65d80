package BelroRio;

/**
 * A handler state with nothing more than the flag.
 */
class SimpleHandlerState extends HandlerState
{
}
