package BelroRio;

/**
 * One DER/BER element: encode writes tag, length and value; parse reads the header, then decode
 * reads the content. A part may arrive over several calls; complete is set once it is read.
 */
class DerElement {
    int tag;
    byte[] value = new byte[0];
    int decodedTag;
    int decodedLength;
    boolean constructed;
    boolean headerDecoded;
    boolean chunked;
    boolean finished;
    boolean complete;

    public void setConstructed(boolean constructed) {
        this.constructed = constructed;
    }

    public void encode(DerBuffer buf) throws CompressionException {
        buf.writeElement(value, constructed ? tag | 0x20 : tag);
    }

    /** Returns the offset reached. */
    public int parse(byte[] buf, int offset) {
        if (!headerDecoded) {
            int next = decodeHeader(buf, offset);
            if (!headerDecoded) return finished ? next : offset;
            offset = next;
        }
        return decode(buf, offset);
    }

    /** Reads tag and length; an end-of-contents marker sets finished, 0x80 sets chunked. */
    protected int decodeHeader(byte[] buf, int offset) {
        if (offset + 2 > buf.length) return offset;
        int t = buf[offset] & 0xff, n = buf[offset + 1] & 0xff, o = offset + 2;
        if (t == 0 && n == 0) {
            finished = true;
            return o;
        }
        if (n == 0x80) {
            chunked = true;
            n = 0;
        } else if (n > 0x80) {
            int k = n & 0x7f;
            if (o + k > buf.length) return offset;
            for (n = 0; k > 0; k--) n = (n << 8) | (buf[o++] & 0xff);
        }
        decodedTag = t;
        decodedLength = n;
        headerDecoded = true;
        return o;
    }

    protected int decode(byte[] buf, int offset) {
        if (offset + decodedLength > buf.length) return offset;
        value = ByteArrays.copyRange(buf, offset, decodedLength);
        return finishDecode(buf, offset + decodedLength);
    }

    /** Ends decoding at offset; an element without a tag of its own keeps the one it read. */
    protected int finishDecode(byte[] buf, int offset) {
        if (tag == 0) tag = decodedTag;
        onContentDecoded();
        finished = true;
        complete = true;
        return offset;
    }

    protected void onContentDecoded() {
    }
}
