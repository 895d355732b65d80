/*
 * Maps JDBC type codes from java.sql.Types to TdsType descriptors, and turns one-byte TDS type
 * codes into type names. For integer, bigint, boolean, float, double and date-time codes, typeFor
 * picks a fixed type when the column is not nullable and a nullable variant otherwise. typeName is
 * a plain lookup that throws for any code it does not list.
 */
package BelroRio;

import java.sql.Types;

public class SqlTypeMapper {

	public static TdsType typeFor(int type, long version, int length, byte precision, byte scale, boolean nullable) {
		if (Types.VARCHAR == type) {
			// Lengths above 4000 switch to the long variant, so 8000 gives longVarchar and 255
			// gives varchar(255). The short cast is reached only for lengths up to 4000, which fit
			// in a short.
			return length > 4000 ? TdsType.longVarchar(null) : TdsType.varchar((short) length, null);
		}
		if (Types.INTEGER == type) {
			return nullable ? TdsType.intN((short) 4) : TdsType.INT;
		}
		if (Types.BIGINT == type) {
			return nullable ? TdsType.intN((short) 8) : TdsType.BIGINT;
		}
		if (Types.BOOLEAN == type) {
			return nullable ? TdsType.bitN(Boolean.valueOf(false)) : TdsType.BIT;
		}
		if (Types.FLOAT == type) {
			// The names shift here: JDBC FLOAT becomes the TDS REAL, and JDBC DOUBLE on the next
			// branch becomes the TDS FLOAT.
			return nullable ? TdsType.floatN((byte) 24) : TdsType.REAL;
		}
		if (Types.DOUBLE == type) {
			return nullable ? TdsType.floatN((byte) 38) : TdsType.FLOAT;
		}
		if (Types.DECIMAL == type) {
			return TdsType.decimal(precision, scale);
		}
		if (Types.TIMESTAMP == type || Types.DATE == type) {
			return nullable ? TdsType.datetime2N((short) 7) : TdsType.DATETIME;
		}
		if (Types.TIME == type) {
			// A version at or above this threshold gets time with the caller's scale. Lower
			// versions get legacyTime(8), and the scale is ignored.
			if (version >= 50334323L) {
				return TdsType.time(scale);
			} else {
				return TdsType.legacyTime((short) (8));
			}
		}
		// Every other code, including CHAR and NVARCHAR, falls back to varchar with half the given
		// length, so a length of 100 gives varchar(50). Precision, scale and nullability are
		// ignored on this path.
		return TdsType.varchar((short) (length / 2),
				null);
	}

	public static String typeName(byte type) throws TdsException {
		String tdsTypeName = null;
		// Masking with 0xFF turns the signed byte into the range 0 to 255, so codes such as 0xA5
		// or 0xE7, which are negative as Java bytes, match their case labels.
		switch (type & 0xFF) {

		case (0x1F): {
			tdsTypeName = "NULLTYPE";
			break;
		}
		case (0x22): {
			tdsTypeName = "IMAGETYPE";
			break;
		}
		case (0x23): {
			tdsTypeName = "TEXTTYPE";
			break;
		}
		case (0x24): {
			tdsTypeName = "GUIDTYPE";
			break;
		}
		case (0x25): {
			tdsTypeName = "VARBINARYTYPE";
			break;
		}
		case (0x26): {
			tdsTypeName = "INTNTYPE";
			break;
		}
		case (0x27): {
			tdsTypeName = "VARCHARTYPE";
			break;
		}
		case (0x28): {
			tdsTypeName = "DATENTYPE";
			break;
		}
		case (0x29): {
			tdsTypeName = "TIMENTYPE";
			break;
		}
		case (0x2A): {
			tdsTypeName = "DATETIME2NTYPE";
			break;
		}
		case (0x2B): {
			tdsTypeName = "DATETIMEOFFSETNTYPE";
			break;
		}
		case (0x2D): {
			tdsTypeName = "BINARYTYPE";
			break;
		}
		case (0x2F): {
			tdsTypeName = "CHARTYPE";
			break;
		}
		case (0x30): {
			tdsTypeName = "INT1TYPE";
			break;
		}
		case (0x32): {
			tdsTypeName = "BITTYPE";
			break;
		}
		case (0x34): {
			tdsTypeName = "INT2TYPE";
			break;
		}
		case (0x37): {
			tdsTypeName = "DECIMALTYPE";
			break;
		}
		case (0x38): {
			tdsTypeName = "INT4TYPE";
			break;
		}
		case (0x3A): {
			tdsTypeName = "DATETIM4TYPE";
			break;
		}
		case (0x3B): {
			tdsTypeName = "FLT4TYPE";
			break;
		}
		case (0x3C): {
			tdsTypeName = "MONEYTYPE";
			break;
		}
		case (0x3D): {
			tdsTypeName = "DATETIMETYPE";
			break;
		}
		case (0x3E): {
			tdsTypeName = "FLT8TYPE";
			break;
		}
		case (0x3F): {
			tdsTypeName = "NUMERICTYPE";
			break;
		}
		case (0x62): {
			tdsTypeName = "SSVARIANTTYPE";
			break;
		}
		case (0x63): {
			tdsTypeName = "NTEXTTYPE";
			break;
		}
		case (0x68): {
			tdsTypeName = "BITNTYPE";
			break;
		}
		case (0x6A): {
			tdsTypeName = "DECIMALNTYPE";
			break;
		}
		case (0x6C): {
			tdsTypeName = "NUMERICNTYPE";
			break;
		}
		case (0x6D): {
			tdsTypeName = "FLTNTYPE";
			break;
		}
		case (0x6E): {
			tdsTypeName = "MONEYNTYPE";
			break;
		}
		case (0x6F): {
			tdsTypeName = "DATETIMNTYPE";
			break;
		}
		case (0x7A): {
			tdsTypeName = "MONEY4TYPE";
			break;
		}
		case (0x7F): {
			tdsTypeName = "INT8TYPE";
			break;
		}
		case (0xA5): {
			tdsTypeName = "BIGVARBINTYPE";
			break;
		}
		case (0xA7): {
			tdsTypeName = "BIGVARCHRTYPE";
			break;
		}
		case (0xAD): {
			tdsTypeName = "BIGBINARYTYPE";
			break;
		}
		case (0xAF): {
			tdsTypeName = "BIGCHARTYPE";
			break;
		}
		case (0xE7): {
			tdsTypeName = "NVARCHARTYPE";
			break;
		}
		case (0xEF): {
			tdsTypeName = "NCHARTYPE";
			break;
		}
		case (0xF0): {
			tdsTypeName = "UDTTYPE";
			break;
		}
		case (0xF1): {
			tdsTypeName = "XMLTYPE";
			break;
		}
		default: {
			// A code not listed raises TdsException with 20 and the text from TypeCodes.describe,
			// so this method never returns a null name.
			throw new TdsException(20, TypeCodes.describe(type));
		}
		}
		return tdsTypeName;
	}

}
