/*
 * Writes go to the inherited ByteArrayOutputStream, while reads come from a separate ByteBuffer
 * over the constructor's array. Bytes written here never become readable through this object, and
 * the two sides keep their own positions.
 */
package BelroRio;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;

/**
 * Bytes to write, growing at the end, or bytes to read from a position. Reading past the end
 * throws BufferUnderflowException.
 */
class DataBuffer extends ByteArrayOutputStream {
    private final ByteBuffer in;

    DataBuffer() {
        this(new byte[0]);
    }

    DataBuffer(byte[] data) {
        in = ByteBuffer.wrap(data);
    }

    void writeUInt8(int value) {
        // Only the low 8 bits of value are kept.
        write(value);
    }

    void writeByte(byte value) {
        write(value);
    }

    /** Big-endian. */
    void writeInt32(int value) {
        write(ByteBuffer.allocate(4).putInt(value).array());
    }

    @Override
    public void write(byte[] data) {
        // Dropping the IOException from the signature lets writeInt32 and other callers write
        // arrays without handling it.
        write(data, 0, data.length);
    }

    byte readByte() {
        return in.get();
    }

    /** Big-endian. */
    int readInt() {
        return in.getInt();
    }

    byte[] readBytes(int count) {
        byte[] bytes = new byte[count];
        in.get(bytes);
        return bytes;
    }

    byte[] readRemaining() {
        // Consumes everything from the current position to the end.
        return readBytes(in.remaining());
    }

    byte byteAt(int index) {
        // This is an absolute read, so the read position does not move.
        return in.get(index);
    }

    int position() {
        return in.position();
    }
}
