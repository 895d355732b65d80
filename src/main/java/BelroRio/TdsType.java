package BelroRio;

/**
 * A TDS column type: its type code, length, precision, scale and, for character types, collation.
 */
final class TdsType {
	static final TdsType INT = new TdsType(0x38, 4), BIGINT = new TdsType(0x7F, 8), BIT = new TdsType(0x32, 1),
			REAL = new TdsType(0x3B, 4), FLOAT = new TdsType(0x3E, 8), DATETIME = new TdsType(0x3D, 8);

	final int code, length;
	byte precision, scale;
	byte[] collation;

	private TdsType(int code, int length) {
		this.code = code;
		this.length = length;
	}

	private static TdsType of(int code, int length, int precision, int scale, byte[] collation) {
		TdsType t = new TdsType(code, length);
		t.precision = (byte) precision;
		t.scale = (byte) scale;
		t.collation = collation;
		return t;
	}

	/** varchar(max): length 0xFFFF. */
	static TdsType longVarchar(byte[] collation) {
		return of(0xA7, 0xFFFF, 0, 0, collation);
	}

	static TdsType varchar(short length, byte[] collation) {
		return of(0xA7, length & 0xFFFF, 0, 0, collation);
	}

	static TdsType intN(short length) {
		return new TdsType(0x26, length);
	}

	static TdsType bitN(Boolean value) {
		return new TdsType(0x68, 1);
	}

	/** Up to 24 bits of mantissa take 4 bytes, more take 8. */
	static TdsType floatN(byte bits) {
		return new TdsType(0x6D, bits > 24 ? 8 : 4);
	}

	static TdsType decimal(byte precision, byte scale) {
		return of(0x6A, 17, precision, scale, null);
	}

	static TdsType datetime2N(short scale) {
		return of(0x2A, 8, 0, scale, null);
	}

	static TdsType time(byte scale) {
		return of(0x29, 5, 0, scale, null);
	}

	/** datetimeN, for clients older than TDS 7.3 that have no time type. */
	static TdsType legacyTime(short length) {
		return new TdsType(0x6F, length);
	}
}
