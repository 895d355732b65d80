package BelroRio;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.UUID;

/** Text, byte and PEM helpers of the key stores. Text is read and written as UTF-8. */
class StoreUtil {
    public static byte[] copy(byte[] b) {
        return b == null ? null : b.clone();
    }

    public static String asString(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8);
    }

    public static byte[] toBytes(String s) {
        return s == null ? new byte[0] : s.getBytes(StandardCharsets.UTF_8);
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean equalsIgnoreCase(String a, String b) {
        return a == null ? b == null : a.equalsIgnoreCase(b);
    }

    public static boolean sameBytes(byte[] a, byte[] b) {
        return a != null && Arrays.equals(a, b);
    }

    public static byte[] fromBase64(String s) {
        return Base64.getMimeDecoder().decode(s.trim());
    }

    /** The bytes written as hex digits in text, zero-padded to at least size bytes. */
    public static byte[] fromHex(int size, byte[] text) {
        String s = asString(text).trim();
        byte[] out = new byte[Math.max(size, s.length() / 2)];
        for (int i = 0; i + 1 < s.length(); i += 2) out[i / 2] = (byte) Integer.parseInt(s.substring(i, i + 2), 16);
        return out;
    }

    public static String[] split(String s, String separator, boolean trim) {
        String[] parts = s.split(java.util.regex.Pattern.quote(separator));
        if (trim) for (int i = 0; i < parts.length; i++) parts[i] = parts[i].trim();
        return parts;
    }

    /** Base64 text wrapped in PEM lines of 64 with the label. */
    public static byte[] pemWrap(byte[] base64Text, String label) {
        String b = asString(base64Text).replaceAll("\\s", "");
        StringBuilder s = new StringBuilder("-----BEGIN " + label + "-----\n");
        for (int i = 0; i < b.length(); i += 64) s.append(b, i, Math.min(b.length(), i + 64)).append('\n');
        return toBytes(s.append("-----END ").append(label).append("-----\n").toString());
    }

    public static byte[] pemEncode(byte[] der, String label) {
        return pemWrap(toBytes(Base64.getEncoder().encodeToString(der)), label);
    }

    /** Hands the bytes back; the caller keeps them. */
    public static byte[] retain(byte[] b) {
        return b;
    }

    public static String uniqueId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
