// Stand-in: base of the TDS packet-handler stand-ins; no TDS server is part of this driver.
package BelroRio;

abstract class StandInHandler implements PacketHandler {
	public PacketResult handle(Packet packet) {
		throw new UnsupportedOperationException("No TDS server in this driver");
	}
}
