package BelroRio;

/**
 * A TDS packet, known by its type code (0 to 255).
 */
class Packet {
	private final int type;

	Packet(byte type) {
		this.type = type & 0xFF;
	}

	int getType() {
		return type;
	}
}
