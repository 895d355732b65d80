package BelroRio;

/**
 * Texts about TDS type codes.
 */
final class TypeCodes {
	static String describe(byte type) {
		return String.format("Unknown TDS type 0x%02X", type & 0xFF);
	}
}
