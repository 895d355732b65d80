// Stand-in for the TDS server's RPC request handler; no TDS server is part of this driver.
package BelroRio;

class RpcRequestHandler extends StandInHandler {
	RpcRequestHandler(ProtocolRegistry registry, Session session) {
	}
}
