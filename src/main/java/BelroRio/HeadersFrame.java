/*
 * Builds and reads HTTP/2 HEADERS frames, turning a list of header fields into an HPACK header
 * block and back. serialize writes the optional pad length and priority fields, then the block
 * encoded against the connection's encoder table, then padding, and sets the type and flags before
 * the base frame serializes it. parse reverses these steps using the connection's decoder table.
 * Encoder and decoder both add literal fields to their dynamic table in the same order, so later
 * fields can refer to earlier ones by index. Malformed input raises Http2Exception with code 1
 * (protocol error) or 9 (compression error).
 */
package BelroRio;

import java.util.Vector;

class HeadersFrame extends Http2Frame {

    /**
     * Names matched case-insensitively by isConnectionHeader; encoding and decoding in this class
     * do not consult the list.
     */
    private static final String[] CONNECTION_HEADERS = new String[]{"connection", "keep-alive", "proxy-connection", "te", "transfer-encoding", "upgrade"};
    /**
     * Chooses Huffman or raw octets for the literal strings serialize writes; decoding reads that
     * choice from each string's own flag bit.
     */
    private boolean huffman = true;
    /**
     * Padding octet count, set from a received frame in parse; when positive, serialize writes it
     * first and appends that many zero octets.
     */
    private int padLength = 0;
    /**
     * Read and written only when the PRIORITY flag is set, together with streamDependency.
     */
    private int priorityWeight = 0;
    private int streamDependency = 0;
    /**
     * Holds the fields decoded by the last parse; serialize encodes context.headers instead.
     */
    private Vector headerFields = new Vector();

    /**
     * Supplies the outgoing headers and the connection's HPACK tables, so serialize and parse both
     * need it to be non-null.
     */
    private HeadersContext context = null;

    public void setHuffman(boolean h) {
        huffman = h;
    }

    public Vector getHeaderFields() {
        return headerFields;
    }

    // END_STREAM flag
    public boolean isEndStream() {
        return (getFlags() & 1) == 1;
    }

    // END_HEADERS flag
    public boolean isEndHeaders() {
        return (getFlags() & 4) == 4;
    }

    // PRIORITY flag
    public boolean hasPriority() {
        return (getFlags() & 0x20) == 0x20;
    }

    public void setEndStream() {
        setFlags(getFlags() | 1);
    }

    public void setEndHeaders() {
        setFlags(getFlags() | 4);
    }

    public HeadersFrame(HeadersContext ctx) {
        super();
        context = ctx;
    }

    public static boolean isConnectionHeader(String name) {
        for (int i = 0; i < CONNECTION_HEADERS.length; i++) {
            if (name.equalsIgnoreCase(CONNECTION_HEADERS[i])){
                return true;
            }
        }
        return false;
    }

    @Override
    public byte[] serialize() {
        DataBuffer buff = new DataBuffer();

        // The pad length octet must come first in the payload, ahead of any priority fields.
        if (padLength > 0) {
            buff.writeUInt8(padLength);
            // PADDED flag
            setFlags(getFlags() | 8);
        }
        if (hasPriority()) {
            buff.writeInt32(streamDependency);
            buff.writeUInt8(priorityWeight);
        }

        // Encoding adds literal fields to the encoder table, so each call to serialize changes
        // that table, and the output must be decoded by the peer in the same order.
        buff.write(encodeHeaders(huffman, context.headers, context.getConnection().getEncoderTable(), context.getConnection().getNeverIndexedHeaders()));

        if (padLength > 0) {
            buff.write(new byte[padLength]);
        }

        // frame type HEADERS
        setType(1);
        setPayload(buff.toByteArray());

        return super.serialize();
    }

    @Override
    public void parse(byte[] buf) {
        super.parse(buf);

        DataBuffer buff = new DataBuffer(getPayload());

        if ((getFlags() & 8) == 8)
        {
            // Masking with 0xff reads the octet as 0 to 255 rather than as a negative byte.
            padLength = buff.readByte() & 0xff;
            // The padding must leave room for at least the pad length octet itself; a 10-octet
            // payload allows a pad length of at most 9.
            if (padLength >= getPayloadLength()) {
                throw new Http2Exception(1, "PROTOCOL_ERROR: Received HeadersFrame has padLength greater than dataLength");
            }
        }

        if (hasPriority())
        {
            streamDependency = buff.readInt();
            priorityWeight = buff.readByte() & 0xff;
        }

        byte[] headerBlock = buff.readRemaining();
        // Decoding stops padLength octets before the end of the remaining bytes, so the trailing
        // padding is never read as header data.
        headerFields = decodeHeaders(headerBlock, 0, headerBlock.length - padLength, context.getConnection().getDecoderTable());
    }

    /**
     * Returns only the integer bits, and callers OR the representation pattern into the first
     * octet. Values below 2^N-1 fit in the prefix. Larger values fill the prefix with ones and
     * send the remainder in 7-bit groups, lowest first, with the high bit marking that more groups
     * follow. For example, 1337 with N=5 gives 31, then 1306 % 128 + 128 = 154, then 10.
     */
    public static byte[] encodeInteger(int value, int N) {
        ByteArrayBuilder ba = new ByteArrayBuilder();

        int Nmax = (1 << N) - 1;

        if (value < Nmax) {
            ba.append((byte) (value & 0xff));
        }
        else {
            ba.append((byte) (Nmax & 0xff));
            int n = value - Nmax;
            while (n >= 128) {
                ba.append((byte) ((n % 128 + 128) & 0xff));
                n = n / 128;
            }

            ba.append((byte) (n & 0xff));
        }

        return ba.toByteArray();
    }

    /**
     * Masks off the representation bits of the first octet, and a prefix below the mask is the
     * whole value. Decoding 31, 154, 10 with N=5 gives 31 + 26 + 10*128 = 1337.
     */
    public static int decodeInteger(DataBuffer in, int N) {
        int mask = (1 << N) - 1;

        int value = (in.readByte() & 0xff) & mask;
        if (value < mask) {
            return value;
        }

        int M = 0;

        int octet = 0;
        do {
            // Shifts of 0, 7, 14, 21 and 28 are accepted, so an encoding with more than five
            // continuation octets is rejected.
            if (M > 28) {
                throw new Http2Exception(9, "COMPRESSION_ERROR: Integer representation exceeds the supported range");
            }
            octet = in.readByte() & 0xff;
            // Summing in a long catches results above Integer.MAX_VALUE before they can wrap into
            // a negative int.
            long next = (long) value + ((long) (octet & 127) << M);
            if (next > Integer.MAX_VALUE) {
                throw new Http2Exception(9, "COMPRESSION_ERROR: Integer representation exceeds the supported range");
            }
            value = (int) next;
            M += 7;
        } while ((octet & 128) == 128);

        return value;
    }

    /**
     * Index 0, and any index the table rejects by throwing or by returning null, becomes a
     * compression error rather than a missing field.
     */
    private static HeaderField lookupEntry(HpackHeaderTable hpackHeaderTable, int index) {
        HeaderField entry = null;
        if (index > 0) {
            try {
                entry = hpackHeaderTable.getEntry(index);
            } catch (RuntimeException e) {
                entry = null;
            }
        }
        if (entry == null) {
            throw new Http2Exception(9, "COMPRESSION_ERROR: Invalid header table index " + index);
        }
        return entry;
    }

    /**
     * Emits one representation per field. A field is fully indexed when its name and value are
     * both in the table, sent as an indexed name plus a literal value when only the name is, and
     * otherwise sent as a literal name and value. neverIndexedNames is comma-separated, and an
     * empty string means none.
     */
    public static byte[] encodeHeaders(boolean huffman, Vector headerFields, HpackHeaderTable hpackHeaderTable, String neverIndexedNames) {
        String[] neverIndexedHeaders = neverIndexedNames.length() > 0 ? StringUtils.split(neverIndexedNames, true, ",", true) : new String[0];

        DataBuffer buff = new DataBuffer();

        for (int i = 0; i < headerFields.size(); i++){
            boolean neverIndex = false;
            // Names are lowercased before lookup and before being written, so mixed-case input is
            // sent in lower case.
            String rawHeaderName = ((HeaderField)headerFields.get(i)).getName().toLowerCase();
            String rawHeaderValue = ((HeaderField)headerFields.get(i)).getValue();

            for (int j = 0; j < neverIndexedHeaders.length; j++) {
                if (rawHeaderName.equalsIgnoreCase(neverIndexedHeaders[j])) { // there is no difference if case is used here
                    neverIndex = true;
                    break;
                }
            }

            // This lookup runs before any addEntry, so a field repeated later in the same list is
            // sent the second time as a single indexed reference.
            int pos = hpackHeaderTable.indexOf(new HeaderField(rawHeaderName, rawHeaderValue));

            if (pos != -1) {
                byte[] index = encodeInteger(pos, 7);
                // The high bit marks an indexed field whose name and value both come from the
                // table.
                index[0] |= 0x80;
                buff.write(index);
            }
            else {

                pos = hpackHeaderTable.indexOfName(rawHeaderName);

                if (pos != -1) {
                    byte[] index = null;

                    if (neverIndex){
                        // Never-indexed names use a 4-bit prefix with the top nibble cleared,
                        // which decodeHeaders reads as a literal without indexing.
                        index = encodeInteger(pos, 4);
                        index[0] &= 0x0f;
                    }
                    else {
                        // The 01 pattern with a 6-bit prefix marks a literal that the receiver
                        // adds to its table.
                        index = encodeInteger(pos, 6);
                        index[0] |= 0x40;
                    }

                    buff.write(index);
                }
                else {

                    if (neverIndex){
                        // A zero index after the pattern bits means the name follows as a literal
                        // string.
                        buff.writeByte((byte) 0x00);
                    }
                    else {
                        buff.writeByte((byte) 0x40);
                    }

                    if (huffman) {
                        byte[] nameEncoded = HuffmanCoder.encode(rawHeaderName);
                        int nameLen = nameEncoded.length;

                        // Setting the high bit of the length prefix tells decodeString that the
                        // bytes are Huffman coded.
                        byte[] len = encodeInteger(nameLen, 7);
                        len[0] |= 0x80;

                        buff.write(len);
                        buff.write(nameEncoded, 0, nameLen);
                    }
                    else {
                        // The raw length is the String's character count.
                        buff.write(encodeInteger(rawHeaderName.length(), 7));
                        buff.write(StringUtils.toBytes(rawHeaderName));
                    }
                }

                if (huffman) {
                    byte[] valueEncoded = HuffmanCoder.encode(rawHeaderValue);
                    int valueLen = valueEncoded.length;

                    byte[] len = encodeInteger(valueLen, 7);
                    len[0] |= 0x80;

                    buff.write(len);
                    buff.write(valueEncoded, 0, valueLen);
                }
                else {
                    buff.write(encodeInteger(rawHeaderValue.length(), 7));
                    buff.write(StringUtils.toBytes(rawHeaderValue));
                }

                // Only fields sent with the 01 pattern are added, which keeps this table in step
                // with a decoder that adds just those fields; never-indexed fields stay out of
                // both tables.
                if (neverIndex == false) {
                    hpackHeaderTable.addEntry(0x3e, rawHeaderName, rawHeaderValue);
                }
            }
        }

        return buff.toByteArray();
    }

    /**
     * The high bit of the first octet is peeked before decodeInteger consumes it, and it selects
     * Huffman or plain decoding of the n bytes that follow.
     */
    private static String decodeString(DataBuffer in) {
        String text;
        text = "";

        boolean huffman = (in.byteAt(in.position()) & 0x80) == 0x80;
        int n = decodeInteger(in, 7);
        if (huffman) {
            text = HuffmanCoder.decode(in.readBytes(n));
        }
        else {
            text = StringUtils.fromBytes(in.readBytes(n));
        }

        return text;
    }

    /**
     * Walks the block one representation at a time and chooses by the top bits of the first octet:
     * 1 is indexed, 01 an incremental literal, 001 a table size update, 0001 never indexed and
     * 0000 without indexing. These five cases cover every octet value. offset is added to the read
     * position before it is compared with end.
     */
    public static Vector decodeHeaders(byte[] buf, int offset, int end, HpackHeaderTable hpackHeaderTable) {
        Vector headerFields = new Vector();

        DataBuffer in = new DataBuffer(buf);

        int index = 0;
        String rawHeaderName, rawHeaderValue;

        while (in.position() + offset < end) {

            index = 0;
            rawHeaderName = "";
            rawHeaderValue = "";

            // byteAt peeks without advancing, so decodeInteger then reads the same octet,
            // including its prefix bits.
            byte control = in.byteAt(in.position());

            if ((control & 0x80) == 0x80) {
                // indexed header field
                index = decodeInteger(in, 7);
                HeaderField entry = lookupEntry(hpackHeaderTable, index);
                rawHeaderName = entry.getName();
                rawHeaderValue = entry.getValue();
            }
            else if ((control & 0x40) == 0x40) {
                // literal header field with incremental indexing

                if (control != 0x40) {
                    // A non-zero 6-bit index names a table entry. A control octet of exactly 0x40
                    // means a literal name follows instead.
                    index = decodeInteger(in, 6);
                    rawHeaderName = lookupEntry(hpackHeaderTable, index).getName();
                }
                else {
                    // Consumes the pattern octet, whose index part is zero, before reading the
                    // literal name.
                    in.readByte();
                    rawHeaderName = decodeString(in);
                }
                rawHeaderValue = decodeString(in);

                // The entry is added only after both strings are read, mirroring the order used in
                // encodeHeaders.
                hpackHeaderTable.addEntry(0x3e, rawHeaderName, rawHeaderValue);
            }
            else if ((control & 0x20) == 0x20) {
                // dynamic table size update, at most the 4096 octets this table keeps; entries
                // past a smaller size are ones the peer no longer refers to
                decodeInteger(in, 5);
                // A size update carries no header, so no field is added for it.
                continue;
            }
            else if ((control & 0x10) == 0x10) {
                // literal header field never indexed

                if (control != 0x10) {
                    // Never-indexed literals are returned like any other field but are not added
                    // to the table.
                    index = decodeInteger(in, 4);
                    rawHeaderName = lookupEntry(hpackHeaderTable, index).getName();
                }
                else {
                    in.readByte();
                    rawHeaderName = decodeString(in);
                }
                rawHeaderValue = decodeString(in);
            }
            else if ((control & 0x0f) == control) {
                // literal header field without indexing

                if (control != 0x00) {
                    // Same layout as never-indexed, a 4-bit name index or a literal name, and
                    // likewise nothing is added to the table.
                    index = decodeInteger(in, 4);
                    rawHeaderName = lookupEntry(hpackHeaderTable, index).getName();
                }
                else {
                    in.readByte();
                    rawHeaderName = decodeString(in);
                }
                rawHeaderValue = decodeString(in);
            }

            // Fields keep their order in the block, and duplicates are kept.
            headerFields.add(new HeaderField(rawHeaderName, rawHeaderValue));
        }

        return headerFields;
    }
}
