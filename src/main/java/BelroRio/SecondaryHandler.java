package BelroRio;

/**
 * The secondary handler.
 */
class SecondaryHandler implements Handler {
}
