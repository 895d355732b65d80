/*
 * Computes a 32-byte hash from two byte arrays with a Blowfish-style cipher whose P-array and
 * S-boxes start from the binary fraction of pi, which is generated once into PI when the class
 * loads. hash builds a fresh instance and mixes the salt and password into its state: one
 * data-keyed expansion, then 64 pairs of key-only expansions. It then enciphers a fixed text 64
 * times and writes the eight resulting words out little-endian. The instance field pos is a shared
 * read cursor, so each source must be read only after pos is reset.
 */
package BelroRio;

import java.math.BigInteger;

/**
 * OpenBSD's bcrypt_hash, the core of bcrypt_pbkdf: Blowfish keyed expensively with the SHA-512
 * of password and salt, then 64 encryptions of a fixed text. Blowfish's initial tables are the
 * hex digits of pi, computed once.
 */
class Bcrypt {
    /**
     * 18 words for p, then 1024 words for the four S-boxes of 256 words each.
     */
    private static final int[] PI = piWords(18 + 1024);
    private final int[] p = new int[18], s = new int[1024];
    private int pos;

    /** Words of the fractional part of pi, by Machin's formula in fixed point. */
    private static int[] piWords(int n) {
        // The 64 extra guard bits absorb rounding from the integer divisions in atan.
        int bits = n * 32 + 64;
        BigInteger one = BigInteger.ONE.shiftLeft(bits);
        // Machin's formula: pi = 16 atan(1/5) - 4 atan(1/239), scaled by 2^bits.
        BigInteger pi = atan(one, 5).shiftLeft(4).subtract(atan(one, 239).shiftLeft(2));
        // Drops the integer part 3 and the guard bits, leaving exactly n * 32 fraction bits.
        BigInteger frac = pi.subtract(BigInteger.valueOf(3).shiftLeft(bits)).shiftRight(64);
        int[] w = new int[n];
        // Word 0 holds the most significant 32 bits of the fraction.
        for (int i = 0; i < n; i++) w[i] = frac.shiftRight(32 * (n - 1 - i)).intValue();
        return w;
    }

    private static BigInteger atan(BigInteger one, int x) {
        // Sums the series 1/x - 1/(3x^3) + 1/(5x^5) ..., with term holding one / x^(2k+1); the
        // loop ends once term truncates to zero.
        BigInteger sum = BigInteger.ZERO, term = one.divide(BigInteger.valueOf(x)), xx = BigInteger.valueOf((long) x * x);
        for (int k = 0; term.signum() != 0; k++, term = term.divide(xx)) {
            BigInteger t = term.divide(BigInteger.valueOf(2 * k + 1));
            sum = k % 2 == 0 ? sum.add(t) : sum.subtract(t);
        }
        return sum;
    }

    private Bcrypt() {
        System.arraycopy(PI, 0, p, 0, 18);
        System.arraycopy(PI, 18, s, 0, 1024);
    }

    private int word(byte[] b) {
        int w = 0;
        // pos wraps around the array, so a short key repeats cyclically to fill all 18 words.
        for (int i = 0; i < 4; i++, pos = (pos + 1) % b.length) w = (w << 8) | (b[pos] & 0xff);
        return w;
    }

    private int f(int x) {
        // The four S-boxes share s at offsets 0, 256, 512 and 768.
        return ((s[x >>> 24] + s[256 + ((x >>> 16) & 0xff)]) ^ s[512 + ((x >>> 8) & 0xff)]) + s[768 + (x & 0xff)];
    }

    private void encipher(int[] d, int i) {
        int l = d[i] ^ p[0], r = d[i + 1];
        // Sixteen rounds, two per pass, alternating which half is updated instead of swapping.
        for (int n = 1; n <= 16; n += 2) {
            r ^= f(l) ^ p[n];
            l ^= f(r) ^ p[n + 1];
        }
        d[i] = r ^ p[17];
        d[i + 1] = l;
    }

    /** Blowfish_expandstate; with data null, Blowfish_expand0state. */
    private void expand(byte[] data, byte[] key) {
        pos = 0;
        for (int i = 0; i < 18; i++) p[i] ^= word(key);
        int[] d = new int[2];
        pos = 0;
        // Each pass overwrites the next two table words. d is never reset, so each encipherment
        // chains from the previous output, first across p and then through s, starting at s[0]
        // when i reaches 18.
        for (int i = 0; i < 18 + 1024; i += 2) {
            if (data != null) {
                d[0] ^= word(data);
                d[1] ^= word(data);
            }
            encipher(d, 0);
            int[] t = i < 18 ? p : s;
            int k = i < 18 ? i : i - 18;
            t[k] = d[0];
            t[k + 1] = d[1];
        }
    }

    /** out (32 bytes) = bcrypt_hash(sha2pass, sha2salt). */
    public static void hash(byte[] sha2pass, byte[] sha2salt, byte[] out) {
        Bcrypt b = new Bcrypt();
        b.expand(sha2salt, sha2pass);
        for (int i = 0; i < 64; i++) {
            b.expand(null, sha2salt);
            b.expand(null, sha2pass);
        }
        int[] c = new int[8];
        byte[] text = TextCodec.toBytes("OxychromaticBlowfishSwatDynamite");
        // Resets the cursor left over from the last expand, so the text is read from its first
        // byte.
        b.pos = 0;
        for (int i = 0; i < 8; i++) c[i] = b.word(text);
        for (int i = 0; i < 64; i++) {
            for (int j = 0; j < 8; j += 2) b.encipher(c, j);
        }
        for (int i = 0; i < 8; i++) {
            for (int j = 0; j < 4; j++) out[4 * i + j] = (byte) (c[i] >>> (8 * j));
        }
    }
}
