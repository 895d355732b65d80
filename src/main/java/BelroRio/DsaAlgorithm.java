/*
 * Wraps DsaSigner: setKey passes in the key's domain parameters, setEncoding picks the signature
 * format, and sign and verify forward the hash and its algorithm name. Each CryptographicException
 * is rethrown as CryptoException with the same message and cause.
 */
package BelroRio;

/** DSA signing of a given hash through DsaSigner; encoding 0 is raw r|s, 1 DER. */
public class DsaAlgorithm extends CryptoAlgorithm {
    private final DsaSigner signer = new DsaSigner();

    /**
     * Must run before signHash or verifyHash, since the signer holds the parameters; key.params is
     * read directly, so a null key fails here.
     */
    public void setKey(DsaKey key) throws CryptoException {
        try {
            signer.setParameters(key.params);
        } catch (CryptographicException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    public void setEncoding(int encoding) {
        signer.setSignatureFormat(encoding);
    }

    public byte[] signHash(byte[] hash, String hashAlgorithm) throws CryptoException {
        try {
            return signer.sign(hash, hashAlgorithm);
        } catch (CryptographicException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    public boolean verifyHash(byte[] hash, String hashAlgorithm, byte[] signature) throws CryptoException {
        try {
            return signer.verify(hash, hashAlgorithm, signature);
        } catch (CryptographicException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }
}
