/*
 * Picks EdDSA or ECDSA once, from the name given to the constructor. ECDSA builds a fresh
 * EccEngine from key.params on every call, with derEncoding choosing DER or raw r|s. EdDSA goes
 * through the JDK Signature using key.privateKey or key.publicKey. setKey must come before any
 * sign or verify, and the setters take effect on the next call.
 */
package BelroRio;

import java.security.GeneralSecurityException;
import java.security.Signature;

/** ECDSA through EccEngine (DER or raw r|s), EdDSA through the JDK. */
public class EccAlgorithm extends CryptoAlgorithm {
    private final boolean edwards;
    private boolean prehashed, hashData = true, derEncoding = true;
    private EccKey key;

    public EccAlgorithm(String name) {
        // Any other name, such as "ECDSA", selects the ECDSA path; the match ignores case.
        edwards = name.equalsIgnoreCase("EdDSA");
    }

    public static boolean isEdwardsKey(EccKey key) {
        // True for curve names starting with "ed" in any case, such as "Ed25519"; a null curve
        // gives false.
        return key.curve != null && key.curve.toLowerCase().startsWith("ed");
    }

    public void setPrehashed(boolean prehashed) {
        this.prehashed = prehashed;
    }

    public void setHashData(boolean hashData) {
        this.hashData = hashData;
    }

    public void setDerEncoding(boolean derEncoding) {
        this.derEncoding = derEncoding;
    }

    public void setKey(EccKey key) {
        this.key = key;
    }

    private EccEngine engine() throws CryptographicException {
        EccEngine e = new EccEngine();
        e.importParameters(key.params);
        // Raw format is the inverse of derEncoding, so the default true yields DER.
        e.setRawSignatureFormat(!derEncoding);
        return e;
    }

    /** EdDSA signs data itself; ECDSA signs its hash (SHA-256) unless hashData is off. */
    public byte[] signData(byte[] data) throws CryptoException {
        if (edwards) return edDsa(data, null);
        // With hashData off, data is treated as the hash already computed by the caller.
        return signHash(hashData ? new HashAlgorithm("SHA256", null).computeHash(data) : data);
    }

    public boolean verifyData(byte[] data, byte[] signature) throws CryptoException {
        if (edwards) return edDsa(data, signature) != null;
        return verifyHash(hashData ? new HashAlgorithm("SHA256", null).computeHash(data) : data, signature);
    }

    public byte[] signHash(byte[] hash) throws CryptoException {
        // EdDSA has no separate hash step, so the hash bytes are signed as the message itself.
        if (edwards) return edDsa(hash, null);
        try {
            return engine().signHash(hash);
        } catch (CryptographicException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    public boolean verifyHash(byte[] hash, byte[] signature) throws CryptoException {
        if (edwards) return edDsa(hash, signature) != null;
        try {
            return engine().verifyHash(hash, signature);
        } catch (CryptographicException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /** Signs, or with a signature verifies (null when it fails). */
    private byte[] edDsa(byte[] data, byte[] signature) throws CryptoException {
        if (prehashed) throw new CryptoException("Prehashed EdDSA is not supported.");
        try {
            Signature s = Signature.getInstance("EdDSA");
            if (signature == null) {
                s.initSign(key.privateKey);
                s.update(data);
                return s.sign();
            }
            s.initVerify(key.publicKey);
            s.update(data);
            // Returning the signature on success lets verifyData and verifyHash turn the result
            // into a boolean by checking for non-null.
            return s.verify(signature) ? signature : null;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
