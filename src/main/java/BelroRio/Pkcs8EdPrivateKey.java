package BelroRio;

import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.security.interfaces.EdECPrivateKey;
import java.security.spec.NamedParameterSpec;

/** An Ed25519 or Ed448 private key in PKCS#8 DER; the public key is derived from it. */
class Pkcs8EdPrivateKey extends StoreKey {
    Pkcs8EdPrivateKey(byte[] der, String format) {
        super(4, format);
        setPrivate(der);
        EdECPrivateKey k = (EdECPrivateKey) privateKey;
        final byte[] raw = k.getBytes().orElse(new byte[0]);
        try {
            // The key pair generator takes its private key from the random source: hand it this one.
            KeyPairGenerator g = KeyPairGenerator.getInstance("EdDSA");
            g.initialize(new NamedParameterSpec(k.getParams().getName()), new SecureRandom() {
                @Override
                public void nextBytes(byte[] b) {
                    System.arraycopy(raw, 0, b, 0, b.length);
                }
            });
            publicKey = g.generateKeyPair().getPublic();
        } catch (Exception e) {
            throw new StoreException(e, 271, "Cannot read the private key: " + StoreException.describe(e));
        }
    }
}
