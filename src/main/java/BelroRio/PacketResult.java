package BelroRio;

/**
 * What a handler answers to a packet.
 */
class PacketResult {
}
