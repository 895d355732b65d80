package BelroRio;

import java.nio.charset.StandardCharsets;

/** ASCII text to and from bytes. */
class TextCodec {
    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.US_ASCII);
    }

    public static String toText(byte[] b) {
        return new String(b, StandardCharsets.US_ASCII);
    }
}
