// Stand-in for the TDS server's PRELOGIN handler; no TDS server is part of this driver.
package BelroRio;

class PreLoginHandler extends StandInHandler {
	PreLoginHandler(ProtocolRegistry registry, Session session, PacketBuffer buffer) {
	}
}
