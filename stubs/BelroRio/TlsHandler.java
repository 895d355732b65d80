// Stand-in for the TDS server's TLS handler; no TDS server is part of this driver.
package BelroRio;

class TlsHandler extends StandInHandler {
	TlsHandler(ProtocolRegistry registry, Session session) {
	}
}
