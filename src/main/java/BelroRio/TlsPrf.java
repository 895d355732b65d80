/*
 * Expands a secret and seed into length bytes by XORing two HMAC-based streams.
 */
package BelroRio;

import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** The TLS 1.0/1.1 PRF (RFC 2246): P_MD5 over one half of the secret XOR P_SHA1 over the other. */
class TlsPrf {
    public static byte[] compute(byte[] secret, byte[] labelAndSeed, int length) throws CryptographicException {
        // An odd-length secret shares its middle byte: 5 bytes give half 3, MD5 keyed by bytes
        // 0-2, SHA1 by bytes 2-4.
        int half = (secret.length + 1) / 2;
        byte[] out = pHash("HmacMD5", ByteArrays.copyRange(secret, 0, half), labelAndSeed, length);
        byte[] sha = pHash("HmacSHA1", ByteArrays.copyRange(secret, secret.length - half, half), labelAndSeed, length);
        for (int i = 0; i < length; i++) out[i] ^= sha[i];
        return out;
    }

    private static byte[] pHash(String alg, byte[] secret, byte[] seed, int length) throws CryptographicException {
        try {
            Mac mac = Mac.getInstance(alg);
            // SecretKeySpec rejects an empty key, so an empty half becomes one zero byte.
            mac.init(new SecretKeySpec(secret.length == 0 ? new byte[1] : secret, alg));
            byte[] out = new byte[length], a = seed;
            for (int off = 0; off < length; ) {
                // a becomes A(i) = HMAC(A(i-1)) from the seed; the next two calls give HMAC(A(i) +
                // seed), the output chunk.
                a = mac.doFinal(a);
                mac.update(a);
                byte[] chunk = mac.doFinal(seed);
                // Chunks are 16 bytes for MD5 and 20 for SHA1; the last is cut, so 48 bytes use
                // three of each.
                int n = Math.min(chunk.length, length - off);
                System.arraycopy(chunk, 0, out, off, n);
                off += n;
            }
            return out;
        } catch (GeneralSecurityException e) {
            throw new CryptographicException(e.getMessage(), e);
        }
    }
}
