/*
 * Adds single-byte and whole-array appends to ByteArrayOutputStream, plus a content comparison in
 * which two nulls count as equal.
 */
package BelroRio;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

/** A growing byte array. */
public class ByteArrayBuilder extends ByteArrayOutputStream {
    public void append(byte b) {
        write(b);
    }

    public void append(byte[] b) {
        write(b, 0, b.length);
    }

    public static boolean areEqual(byte[] a, byte[] b) {
        return Arrays.equals(a, b);
    }
}
