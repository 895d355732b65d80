package BelroRio;

/** Base of the public-key algorithms: key size and legal sizes, parameter export and import. */
public class AsymmetricAlgorithm {
    protected int keySize;
    protected KeySizeRange[] legalKeySizes;

    public Object exportParameters(boolean includePrivate) throws CryptographicException {
        throw new CryptographicException("Parameters cannot be exported.");
    }

    public void importParameters(EccKeyParams key) throws CryptographicException {
        throw new CryptographicException("These parameters do not fit " + getClass().getSimpleName() + ".");
    }

    public String getSignatureAlgorithm() {
        return "";
    }

    public String getKeyExchangeAlgorithm() {
        return "";
    }
}
