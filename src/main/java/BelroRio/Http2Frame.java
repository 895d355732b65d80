package BelroRio;

import java.nio.ByteBuffer;

/**
 * An HTTP/2 frame: a 9-octet header (24-bit payload length, type, flags, 31-bit stream id), then
 * the payload.
 */
class Http2Frame {
    private int type;
    private int flags;
    protected int streamId;
    private byte[] payload = new byte[0];

    int getFlags() {
        return flags;
    }

    void setFlags(int flags) {
        this.flags = flags;
    }

    void setType(int type) {
        this.type = type;
    }

    byte[] getPayload() {
        return payload;
    }

    void setPayload(byte[] payload) {
        this.payload = payload;
    }

    int getPayloadLength() {
        return payload.length;
    }

    public byte[] serialize() {
        return ByteBuffer.allocate(9 + payload.length).putInt(payload.length << 8 | type).put((byte) flags)
                .putInt(streamId & 0x7fffffff).put(payload).array();
    }

    /**
     * Reads the frame from its header on; a short buffer throws BufferUnderflowException.
     */
    public void parse(byte[] buf) {
        ByteBuffer b = ByteBuffer.wrap(buf);
        int head = b.getInt();
        type = head & 0xff;
        flags = b.get() & 0xff;
        streamId = b.getInt() & 0x7fffffff;
        payload = new byte[head >>> 8];
        b.get(payload);
    }
}
