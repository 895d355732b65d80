// Stand-in for the TDS server's SQL batch handler; no TDS server is part of this driver.
package BelroRio;

class SqlBatchHandler extends StandInHandler {
	SqlBatchHandler(ProtocolRegistry registry, Session session) {
	}
}
