package BelroRio;

/** Collects DER/BER encoded bytes: tags, definite lengths and whole elements. */
class DerBuffer extends ByteArrayBuilder {
    private boolean constructed;

    /** When set, writeTag adds the constructed bit 0x20. */
    public void setConstructed(boolean constructed) {
        this.constructed = constructed;
    }

    public void writeTag(int tag) {
        append((byte) (constructed ? tag | 0x20 : tag));
    }

    public void writeLength(int n) {
        if (n < 0x80) {
            append((byte) n);
            return;
        }
        int k = n > 0xffffff ? 4 : n > 0xffff ? 3 : n > 0xff ? 2 : 1;
        append((byte) (0x80 | k));
        while (k-- > 0) append((byte) (n >>> (8 * k)));
    }

    public void writeElement(byte[] content, int tag) {
        writeTag(tag);
        writeLength(content.length);
        append(content);
    }

    /** Turns what is collected so far into the content of one element with this tag. */
    public void wrapWithTag(int tag) {
        byte[] content = toByteArray();
        reset();
        writeElement(content, tag);
    }
}
