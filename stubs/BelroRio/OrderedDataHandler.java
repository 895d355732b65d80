// Stand-in for the TDS server's ordered data handler; no TDS server is part of this driver.
package BelroRio;

class OrderedDataHandler extends StandInHandler {
	OrderedDataHandler(ProtocolRegistry registry, ConnectionConfig config, Session session) {
	}
}
