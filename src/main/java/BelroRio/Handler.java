package BelroRio;

/**
 * A handler that a HandlerProvider makes.
 */
interface Handler {
}
