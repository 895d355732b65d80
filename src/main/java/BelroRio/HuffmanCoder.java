/*
 * Builds the canonical HPACK Huffman code once in the static block, then packs text into code bits
 * padded with ones and unpacks them, rejecting unknown codes and bad padding.
 */
package BelroRio;

import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The HPACK Huffman code (RFC 7541, Appendix B), a canonical code given by the bit length of each
 * symbol: 0-255, then 256 (EOS). Texts are coded one byte a character (ISO-8859-1).
 */
class HuffmanCoder {
    /**
     * Each character minus '0' is one symbol's code length in bits.
     */
    private static final String LENGTHS = "=GLLLLLLLHNLLNLLLLLLLLNLLLLLLLLL6::<=68;::8;8666555666666678?6<:=67777777777777777777777878=C=>6?56565666577666567655677777?;>=LDFDDFFFGFGGGGGHGHHFGHGGGGEFGFGGHFEDFFGGEGFFHEFGGEEFEGFGGDFFFGFFGJJDCFGFIJJJKKJHICEJKKJKHEEJJLKKKDHDEFEEGFFIIHHJGJKJJKKKKKLKKKKKJN";
    private static final int[] CODES = new int[257];
    private static final Map<Long, Integer> SYMBOLS = new HashMap<Long, Integer>();

    static {
        int code = 0;
        int last = 5;
        for (int length = 5; length <= 30; length++) {
            for (int s = 0; s < 257; s++) {
                if (LENGTHS.charAt(s) - '0' == length) {
                    // Codes go by length, then by symbol order; stepping to a longer length
                    // appends zero bits to the running code.
                    code <<= length - last;
                    last = length;
                    CODES[s] = code;
                    // The length sits in the high 32 bits, so equal code values of different
                    // lengths get separate keys.
                    SYMBOLS.put((long) length << 32 | code, s);
                    code++;
                }
            }
        }
    }

    static byte[] encode(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        long bits = 0;
        int count = 0;
        for (byte b : StringUtils.toBytes(text)) {
            bits = bits << (LENGTHS.charAt(b & 0xff) - '0') | CODES[b & 0xff];
            for (count += LENGTHS.charAt(b & 0xff) - '0'; count >= 8; count -= 8) {
                // Emits the eight bits just above the count still pending; the write keeps only
                // the low byte of the int.
                out.write((int) (bits >> (count - 8)));
            }
        }
        if (count > 0) {
            // Fills the last byte's free low bits with ones: with 3 bits left, they move to the
            // top and 0x1f fills the rest.
            out.write((int) (bits << (8 - count)) | 0xff >> count);
        }
        return out.toByteArray();
    }

    /**
     * A code that is not in the table, EOS, or padding that is not up to 7 one-bits throws
     * COMPRESSION_ERROR.
     */
    static String decode(byte[] data) {
        StringBuilder text = new StringBuilder();
        int code = 0;
        int length = 0;
        for (byte b : data) {
            for (int i = 7; i >= 0; i--) {
                code = code << 1 | (b >> i & 1);
                Integer s = SYMBOLS.get((long) ++length << 32 | code);
                if (s != null) {
                    if (s == 256) break;
                    text.append((char) s.intValue());
                    code = 0;
                    length = 0;
                } else if (length >= 30) {
                    break;
                }
            }
        }
        // At most 7 leftover bits, all ones, may remain, so 3 leftover bits must read 7; code 9 is
        // COMPRESSION_ERROR.
        if (length > 7 || code != (1 << length) - 1) {
            throw new Http2Exception(9, "COMPRESSION_ERROR: Invalid Huffman-coded string");
        }
        return text.toString();
    }
}
