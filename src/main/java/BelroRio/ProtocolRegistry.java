package BelroRio;

/**
 * The protocol server's shared state that its packet handlers use.
 */
class ProtocolRegistry {
}
