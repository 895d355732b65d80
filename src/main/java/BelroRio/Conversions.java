package BelroRio;

/** Small conversions: names compared without case, integers to and from big-endian bytes. */
class Conversions {
    public static boolean sameString(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static byte[] intToBytes(int value, int count) {
        // Masking to an unsigned long stops sign extension, so intToBytes(-1, 8) gives four zero
        // bytes then four 0xff bytes.
        return longToBytes(value & 0xffffffffL, count);
    }

    public static byte[] longToBytes(long value, int count) {
        byte[] out = new byte[count];
        // Fills from the last byte back, shifting right 8 each step, so 0x0102 with count 3 gives
        // 00 01 02.
        for (int i = count - 1; i >= 0; i--, value >>>= 8) out[i] = (byte) value;
        return out;
    }

    public static int toInt(byte[] b) {
        int v = 0;
        // Reads at most four bytes, so a shorter array gives a smaller value: {1, 2} gives 0x0102.
        for (int i = 0; i < 4 && i < b.length; i++) v = (v << 8) | (b[i] & 0xff);
        return v;
    }
}
