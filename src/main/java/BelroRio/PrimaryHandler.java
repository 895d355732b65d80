package BelroRio;

/**
 * The primary handler.
 */
class PrimaryHandler implements Handler {
}
