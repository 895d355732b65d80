package BelroRio;

/**
 * Handles one TDS packet and returns what to answer.
 */
interface PacketHandler {
	PacketResult handle(Packet packet) throws Exception;
}
