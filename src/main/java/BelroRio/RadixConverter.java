/*
 * Converts a number written in one radix into text in another, using the 62-character digit string
 * in both directions. evaluate reads the target radix from the first parameter and the source
 * radix from the optional second parameter, which defaults to 10. It parses the source with
 * fromRadix and formats the value with toRadix, and any failure is rethrown as an ExcelException
 * carrying the original message.
 */
package BelroRio;

import java.util.Stack;

public class RadixConverter extends FormatterBase implements AttributeFormatter {

	private static String DIGITS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

	@Override
	public String getInfo() {
		return "<rsb:info title='[rss:attr | \" + Utilities.getClassName(this) + \"([outputformat][, inputformat])]' desc='Convert and radix base number to any other radix base number(between 2 and 62).'><input name='inputformat' desc=''/><input name='outputformat' desc=''/><output desc=''/></rsb:info>";
	}

	@Override
	public String evaluate(String source, String params[]) throws ExcelException {
		if (params.length < 1) {
			throw new ExcelException(StringUtils.getClassName(this), "You must set at least one parameter.");
		}
		try {
			int radix = StringUtils.toInt(params[0], 0);
			long v = fromRadix(source, (params.length > 1 ? StringUtils.toInt(params[1], 10) : 10));
			return toRadix(v, radix);
		} catch (Exception e) {
			throw new ExcelException(StringUtils.getClassName(this), StringUtils.getMessage(e));
		}
	}

	/**
	 * Digits come from DIGITS, so the radix must be 2 to 62. Zero gives "0". For example, 255 in
	 * radix 16 gives "FF", and -255 gives "-FF".
	 */
	public static String toRadix(long original, int radix) {
		long value = original;
		Stack s = new Stack();
		StringBuilder builder = new StringBuilder(0);
		while (value != 0) {
			// Math.abs keeps the digit index non-negative for negative input, because Java's
			// remainder takes the sign of the dividend. The sign is added back at the end.
			s.push(DIGITS.charAt((int) Math.abs(value % radix)) + "");
			value = value / radix;
		}
		while (s.size() > 0) {
			builder.append((String) s.pop());
		}
		return builder.length() == 0 ? "0" : (original < 0 ? "-" : "") + builder.toString();
	}

	public static long fromRadix(String source, int radix) throws ExcelException {
		char[] cs = source.toCharArray();
		int len = cs.length;
		long res = 0;
		// Radix 10 skips the digit loop and parses with StringUtils.toLong, passing 0 as its
		// default. This makes radix 10 the only radix that handles a sign.
		if (radix == 10) {
			return StringUtils.toLong(source, 0L);
		}
		long currentMul = 1;
		for (int i = len - 1; i >= 0; i--) {
			// Each character's position in DIGITS is its digit value, weighted by rising powers of
			// the radix from the right, so "FF" in radix 16 gives 15*1 + 15*16 = 255. Lower-case
			// letters map to 36 to 61, so "ff" is not 255. A character outside DIGITS counts as
			// -1.
			res += (DIGITS.indexOf(cs[i]) * currentMul);
			currentMul = currentMul * radix;
		}
		return res;
	}

}
