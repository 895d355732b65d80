// Stand-in for the TDS server's encrypted password handler; no TDS server is part of this driver.
package BelroRio;

class EncryptedPasswordHandler extends StandInHandler {
	EncryptedPasswordHandler(ProtocolRegistry registry, Session session, PacketBuffer buffer, ConnectionConfig config) {
	}
}
