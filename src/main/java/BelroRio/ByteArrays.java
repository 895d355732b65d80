/*
 * Static copy helpers: copyOf turns null into an empty array, and copyRange takes length bytes
 * from offset, zero-filling past the array's end.
 */
package BelroRio;

import java.util.Arrays;

/** Byte array copies. */
class ByteArrays {
    public static byte[] copyOf(byte[] a) {
        return a == null ? new byte[0] : a.clone();
    }

    public static void copy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int length) {
        System.arraycopy(src, srcOffset, dst, dstOffset, length);
    }

    public static byte[] copyRange(byte[] a, int offset, int length) {
        return Arrays.copyOfRange(a, offset, offset + length);
    }
}
