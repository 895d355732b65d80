/*
 * Reads SSH wire data from an accumulated buffer: append adds bytes and rebuilds the array, and
 * every read advances one shared position, throwing StoreException 271 on a short read.
 */
package BelroRio;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

/** Reads SSH wire data: uint32, length-prefixed strings and bytes. */
class SshBuffer {
    private final ByteArrayBuilder data = new ByteArrayBuilder();
    private byte[] buf;
    private int pos;

    public SshBuffer(byte[] data) {
        append(data, 0, data.length);
    }

    public void append(byte[] b, int offset, int length) {
        data.write(b, offset, length);
        // The array is rebuilt from all bytes appended so far, so the current read position stays
        // valid.
        buf = data.toByteArray();
    }

    /** Drops everything, read or not. */
    public void clear() {
        data.reset();
        buf = new byte[0];
        pos = 0;
    }

    public byte[] readRaw(int n) {
        // A negative length is rejected here too, including a length prefix that readInt returns
        // as negative.
        if (n < 0 || pos + n > buf.length) throw new StoreException(271, "Unexpected end of SSH data.");
        byte[] r = ByteArrays.copyRange(buf, pos, n);
        pos += n;
        return r;
    }

    public int readInt() {
        return Conversions.toInt(readRaw(4));
    }

    public byte[] readBytes() {
        return readRaw(readInt());
    }

    public String readString() {
        return new String(readBytes(), StandardCharsets.UTF_8);
    }

    /** A zero-terminated string, as "openssh-key-v1". */
    public String readMagic() {
        int end = pos;
        while (end < buf.length && buf[end] != 0) end++;
        String s = new String(readRaw(end - pos), StandardCharsets.US_ASCII);
        // Steps past the zero terminator when one was found.
        if (pos < buf.length) pos++;
        return s;
    }

    /** An SSH.com integer: its size in bits, then the bytes. */
    public BigInteger readBits() {
        // Rounds the bit count up to whole bytes, read as unsigned: 2047 bits gives (2047 + 7) / 8
        // = 256 bytes.
        return new BigInteger(1, readRaw((readInt() + 7) / 8));
    }
}
