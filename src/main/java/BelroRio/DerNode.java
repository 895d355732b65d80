package BelroRio;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

/**
 * A DER element read for its parts: new DerNode(bytes) holds the elements in bytes, decode enters
 * the outer SEQUENCE. getOid (of an OID node: its own), getOctets and getInt give the first child
 * of that kind.
 */
class DerNode {
    final int tag;
    final byte[] content;
    private List<DerNode> children;

    public DerNode(byte[] data) {
        this(-1, data);
    }

    private DerNode(int tag, byte[] content) {
        this.tag = tag;
        this.content = content;
    }

    private List<DerNode> children() {
        if (children == null) {
            children = new ArrayList<DerNode>();
            for (int o = 0; o < content.length; ) {
                int t = content[o++] & 0xff, n = content[o++] & 0xff;
                if (n > 0x80) {
                    int k = n & 0x7f;
                    for (n = 0; k > 0; k--) n = (n << 8) | (content[o++] & 0xff);
                }
                children.add(new DerNode(t, ByteArrays.copyRange(content, o, n)));
                o += n;
            }
        }
        return children;
    }

    /** Enters the single outer SEQUENCE. */
    public DerNode decode() {
        if (tag == -1 && children().size() == 1 && children.get(0).tag == 0x30) children = children.get(0).children();
        return this;
    }

    public int size() {
        return children().size();
    }

    public DerNode get(int i) {
        return children().get(i);
    }

    public byte[] getBytes(int i) {
        return get(i).content;
    }

    private DerNode first(int t) {
        for (DerNode c : children()) if (c.tag == t) return c;
        throw new StoreException(271, "Missing DER element with tag " + t + ".");
    }

    /** The first OBJECT IDENTIFIER in dotted form. */
    public String getOid() {
        byte[] b = (tag == 6 ? this : first(6)).content;
        StringBuilder s = new StringBuilder();
        long v = 0;
        for (int i = 0; i < b.length; i++) {
            v = (v << 7) | (b[i] & 0x7f);
            if ((b[i] & 0x80) != 0) continue;
            if (s.length() == 0) s.append(v < 80 ? v / 40 : 2).append('.').append(v < 80 ? v % 40 : v - 80);
            else s.append('.').append(v);
            v = 0;
        }
        return s.toString();
    }

    public byte[] getOctets() {
        return first(4).content;
    }

    public int getInt() {
        return new BigInteger(first(2).content).intValue();
    }

    /** Child i as an unsigned INTEGER. */
    BigInteger num(int i) {
        return StoreKey.num(getBytes(i));
    }
}
