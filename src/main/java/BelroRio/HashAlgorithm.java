package BelroRio;

import java.security.GeneralSecurityException;
import java.security.MessageDigest;

/** A message digest by name (SHA1, SHA256, SHA384, SHA512, MD5, ...) over the JDK. */
public class HashAlgorithm {
    private MessageDigest digest;
    protected byte[] key;
    protected byte[] hashValue;

    /** Starts the digest and feeds it data when not null. */
    public HashAlgorithm(String name, byte[] data) throws CryptoException {
        if (!(this instanceof Hmac)) {
            try {
                digest = MessageDigest.getInstance(jdkName(name));
            } catch (GeneralSecurityException e) {
                throw new CryptoException("Hash algorithm \"" + name + "\" is not supported.", e);
            }
        }
        if (data != null) update(data, 0, data.length);
    }

    HashAlgorithm(MessageDigest digest, String name) {
        this.digest = digest;
    }

    /** SHA256 becomes SHA-256, HMACSHA256 HmacSHA256; other names pass as they are. */
    static String jdkName(String name) {
        String n = name.toUpperCase().replace("-", "");
        if (n.startsWith("HMAC")) return "Hmac" + jdkName(n.substring(4)).replace("-", "");
        return n.matches("SHA\\d+") ? (n.equals("SHA1") ? "SHA-1" : "SHA-" + n.substring(3)) : n;
    }

    public void update(byte[] b, int offset, int length) {
        digest.update(b, offset, length);
    }

    /** Ends the digest and returns its value. */
    public byte[] finish() {
        return hashValue = digest.digest();
    }

    public void initialize() {
        digest.reset();
    }

    public byte[] computeHash(byte[] data) {
        initialize();
        update(data, 0, data.length);
        return hashValue = finish();
    }

    public int transformBlock(byte[] in, int offset, int length, byte[] out, int outOffset) {
        update(in, offset, length);
        if (out != null && (out != in || outOffset != offset)) System.arraycopy(in, offset, out, outOffset, length);
        return length;
    }

    public byte[] transformFinalBlock(byte[] in, int offset, int length) {
        update(in, offset, length);
        hashValue = finish();
        return ByteArrays.copyRange(in, offset, length);
    }

    public byte[] getHashValue() {
        return hashValue;
    }

    /** In bits. */
    public int getHashSize() {
        return digest.getDigestLength() * 8;
    }

    /** The key of a keyed hash, in bits (0 for none). */
    public int getKeySize() {
        return key == null ? 0 : key.length * 8;
    }

    public byte[] getKey() {
        return key;
    }
}
