/*
 * Maps algorithm names to cipher, hash, random, key-derivation and public-key objects through one
 * shared instance. Unknown symmetric or public-key names throw CryptoException.
 */
package BelroRio;

/** Makes the cipher, hash, random, KDF and public-key objects by name, all over the JDK. */
public class CryptoProvider {
    private static final CryptoProvider DEFAULT = new CryptoProvider();

    public static CryptoProvider getDefault() {
        return DEFAULT;
    }

    /** There is one provider, the JDK's, whether or not JCE is asked for. */
    public static CryptoProvider getInstance(boolean useJce) {
        return DEFAULT;
    }

    public SymmetricCipher createSymmetricCipher(String name) throws CryptoException {
        // Lower-casing first makes every symmetric name below match without regard to case.
        String n = name.toLowerCase();
        // Any name ending in "des" picks DES only when it is exactly three letters long. Otherwise
        // it picks 3DES, so both "3des" and "tripledes" give 3DES.
        if (n.endsWith("des")) return SymmetricCipher.create(n.length() > 3 ? "3DES" : "DES");
        if (n.equals("aes-gcm")) return new ExtendedSymmetricCipher("AES");
        if (n.equals("aes") || n.equals("rijndael")) return SymmetricCipher.create("AES");
        if (n.equals("rc4") || n.equals("arcfour")) return new Rc4Cipher();
        // These two names are passed on in their lower-cased form.
        if (n.equals("rc2") || n.equals("blowfish")) return SymmetricCipher.create(n);
        if (n.equals("idea")) return new BlockCipherSpec();
        throw new CryptoException("Symmetric algorithm \"" + name + "\" is not supported.");
    }

    public RandomNumberGenerator createRandomGenerator(String algorithm) throws CryptoException {
        return new RandomNumberGenerator(algorithm);
    }

    public HashAlgorithm createHashAlgorithm(String name) throws CryptoException {
        return new HashAlgorithm(name, null);
    }

    /** HMAC over the named hash ("SHA256" or "HMACSHA256"). */
    public HashAlgorithm createKeyedHashAlgorithm(String name) throws CryptoException {
        // A name that already starts with HMAC, in any case, is kept as written; otherwise the
        // prefix is added, so "sha1" becomes "HMACsha1".
        return new Hmac(name.toUpperCase().startsWith("HMAC") ? name : "HMAC" + name);
    }

    public KeyDerivationFunction createKeyDerivation(String name) throws CryptoException {
        return new KeyDerivationFunction(name);
    }

    /** "RSA", "DSA", "ECDSA" or "EdDSA". */
    public CryptoAlgorithm createAlgorithm(String name) throws CryptoException {
        if (name.equalsIgnoreCase("RSA")) return new RsaAlgorithm();
        if (name.equalsIgnoreCase("DSA")) return new DsaAlgorithm();
        // Both elliptic-curve names go to EccAlgorithm, which receives the name exactly as the
        // caller wrote it.
        if (name.equalsIgnoreCase("ECDSA") || name.equalsIgnoreCase("EdDSA")) return new EccAlgorithm(name);
        throw new CryptoException("Algorithm \"" + name + "\" is not supported.");
    }
}
