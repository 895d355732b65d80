// Stand-in for the TDS server's LOGIN7 handler; no TDS server is part of this driver.
package BelroRio;

class Login7Handler extends StandInHandler {
	Login7Handler(ProtocolRegistry registry, Session session, PacketBuffer buffer) {
	}
}
