// Stand-in for the TDS server's message handler; no TDS server is part of this driver.
package BelroRio;

class MessageHandler extends StandInHandler {
	MessageHandler(ProtocolRegistry registry, ConnectionConfig config, Session session) {
	}
}
