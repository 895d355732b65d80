// Stand-in for the TDS server's transaction handler; no TDS server is part of this driver.
package BelroRio;

class TransactionHandler extends StandInHandler {
	TransactionHandler(ProtocolRegistry registry, Session session, PacketBuffer buffer) {
	}
}
