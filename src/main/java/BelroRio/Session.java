package BelroRio;

/**
 * One client's session on the protocol server.
 */
class Session {
}
