// Stand-in for the TDS server's send header handler; no TDS server is part of this driver.
package BelroRio;

class SendHeaderHandler extends StandInHandler {
	SendHeaderHandler(ProtocolRegistry registry, Session session, PacketBuffer buffer) {
	}
}
