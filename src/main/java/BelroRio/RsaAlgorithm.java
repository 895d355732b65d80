/*
 * Signs, verifies, encrypts and decrypts with the RSA key given to setKey, through JDK providers;
 * setKey must be called first. Signing takes a finished hash: signHash wraps it in its DigestInfo
 * by hash name, and signRawHash feeds the bytes as given to a NONEwithRSA signature, so no hash is
 * computed here. verifyHash does the same wrapping only when der is true. Encryption uses the
 * public key and decryption the private key, with PKCS#1 v1.5 or OAEP padding.
 */
package BelroRio;

import java.security.GeneralSecurityException;
import java.security.Signature;
import java.security.spec.MGF1ParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.OAEPParameterSpec;
import javax.crypto.spec.PSource;

/** RSA over the JDK: PKCS#1 v1.5 signatures of a given hash, PKCS#1 or OAEP encryption. */
public class RsaAlgorithm extends CryptoAlgorithm {
    /**
     * Each entry pairs a hash name, upper case without dashes, with a hex string that digestInfo
     * passes to CertUtil.hex together with the hash.
     */
    private static final String[][] DIGEST_INFO = {
        {"MD5", "3020300c06082a864886f70d020505000410"},
        {"SHA1", "3021300906052b0e03021a05000414"},
        {"SHA224", "302d300d06096086480165030402040500041c"},
        {"SHA256", "3031300d060960864801650304020105000420"},
        {"SHA384", "3041300d060960864801650304020205000430"},
        {"SHA512", "3051300d060960864801650304020305000440"}};
    private RsaKey key;

    public void setKey(RsaKey key) {
        this.key = key;
    }

    /** The hash wrapped in its DER DigestInfo. */
    private static byte[] digestInfo(byte[] hash, String hashAlgorithm) throws CryptoException {
        // Names are normalized before lookup, so "sha-256", "SHA256" and "Sha256" all find the
        // same entry; a name not in the table throws.
        String name = hashAlgorithm.toUpperCase().replace("-", "");
        for (String[] d : DIGEST_INFO) {
            if (d[0].equals(name)) return CertUtil.hex(d[1], hash);
        }
        throw new CryptoException("Hash algorithm \"" + hashAlgorithm + "\" is not supported for RSA.");
    }

    public byte[] signHash(byte[] hash, String hashAlgorithm, boolean pss, String mgf1Hash, int saltLength) throws CryptoException {
        return signRawHash(digestInfo(hash, hashAlgorithm), pss, mgf1Hash, saltLength);
    }

    public byte[] signRawHash(byte[] data, boolean pss, String mgf1Hash, int saltLength) throws CryptoException {
        try {
            // raw rejects PSS, so pss true ends in a CryptoException before any key is used.
            Signature s = raw(pss);
            s.initSign(key.privateKey);
            s.update(data);
            return s.sign();
        } catch (GeneralSecurityException e) {
            // JDK failures are rethrown as CryptoException with the same message and the original
            // as cause.
            throw new CryptoException(e.getMessage(), e);
        }
    }

    public boolean verifyHash(byte[] hash, String hashAlgorithm, byte[] signature, boolean pss, String mgf1Hash, int saltLength, boolean der) throws CryptoException {
        try {
            Signature s = raw(pss);
            s.initVerify(key.publicKey);
            // With der, the hash is wrapped just as signHash wraps it, so this checks signHash
            // output. Without it, the bytes are used as given, matching signRawHash.
            s.update(der ? digestInfo(hash, hashAlgorithm) : hash);
            return s.verify(signature);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    private static Signature raw(boolean pss) throws GeneralSecurityException, CryptoException {
        if (pss) throw new CryptoException("PSS over a precomputed hash is not supported.");
        // NONEwithRSA applies PKCS#1 v1.5 padding to the supplied bytes and does no hashing of its
        // own, so callers pass a hash or a DigestInfo.
        return Signature.getInstance("NONEwithRSA");
    }

    public byte[] encrypt(byte[] input, boolean pkcs1, byte[] oaepLabel, Object mgf, String mgfHash) throws CryptoException {
        return run(Cipher.ENCRYPT_MODE, input, pkcs1, oaepLabel, mgfHash);
    }

    public byte[] decrypt(byte[] input, boolean pkcs1, byte[] oaepLabel, Object mgf, String mgfHash) throws CryptoException {
        return run(Cipher.DECRYPT_MODE, input, pkcs1, oaepLabel, mgfHash);
    }

    /** PKCS#1 v1.5, else OAEP with MGF1 over mgfHash (SHA1 when null). */
    private byte[] run(int op, byte[] input, boolean pkcs1, byte[] label, String mgfHash) throws CryptoException {
        try {
            Cipher c = Cipher.getInstance(pkcs1 ? "RSA/ECB/PKCS1Padding" : "RSA/ECB/OAEPPadding");
            java.security.Key k = op == Cipher.ENCRYPT_MODE ? key.publicKey : key.privateKey;
            if (pkcs1) {
                c.init(op, k);
            } else {
                // OAEP uses the same hash for its digest and for MGF1, SHA1 when none is given,
                // and the name passes through HashAlgorithm.jdkName.
                String h = HashAlgorithm.jdkName(mgfHash == null ? "SHA1" : mgfHash);
                // A null label selects the default empty label; otherwise the given bytes become
                // the OAEP label.
                c.init(op, k, new OAEPParameterSpec(h, "MGF1", new MGF1ParameterSpec(h), label == null ? PSource.PSpecified.DEFAULT : new PSource.PSpecified(label)));
            }
            // doFinal handles the whole input at once, so the input must fit one RSA block for
            // this key and padding.
            return c.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
