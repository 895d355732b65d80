package BelroRio;

/**
 * The settings of one client connection to the protocol server.
 */
class ConnectionConfig {
}
