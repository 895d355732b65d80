package BelroRio;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.DSAPrivateKeySpec;
import java.security.spec.DSAPublicKeySpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;
import java.security.spec.ECPrivateKeySpec;
import java.security.spec.ECPublicKeySpec;
import java.security.spec.KeySpec;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateCrtKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * A key a store read, as JDK keys. Algorithm 1 RSA, 2 DSA, 3 EC, 4 EdDSA; either half may be
 * null. The subclasses read the encodings their names give.
 */
class StoreKey {
    private static final String[] JDK = {"", "RSA", "DSA", "EC", "EdDSA"};
    protected final int algorithm;
    protected PrivateKey privateKey;
    protected PublicKey publicKey;

    protected StoreKey(int algorithm, String format) {
        this.algorithm = algorithm;
    }

    public int getAlgorithm() {
        return algorithm;
    }

    public PrivateKey getPrivateKey() {
        return privateKey;
    }

    public PublicKey getPublicKey() {
        return publicKey;
    }

    /** Algorithm and size, e.g. "RSA 2048". */
    public String getKeyInfo() {
        return publicKey == null ? JDK[algorithm] : CertUtil.keyAlgorithm(publicKey) + " " + CertUtil.keyLength(publicKey);
    }

    /** The unsigned value of b; null for null. */
    static BigInteger num(byte[] b) {
        return b == null ? null : new BigInteger(1, b);
    }

    private KeyFactory factory() throws Exception {
        return KeyFactory.getInstance(JDK[algorithm]);
    }

    /** Sets the private key from a spec or PKCS#8 DER; failures become StoreException 271. */
    protected void setPrivate(Object spec) {
        try {
            privateKey = factory().generatePrivate(spec instanceof byte[] ? new PKCS8EncodedKeySpec((byte[]) spec) : (KeySpec) spec);
        } catch (Exception e) {
            throw new StoreException(e, 271, "Cannot read the private key: " + StoreException.describe(e));
        }
    }

    /** Sets the public key from a spec or SubjectPublicKeyInfo DER. */
    protected void setPublic(Object spec) {
        try {
            publicKey = factory().generatePublic(spec instanceof byte[] ? new X509EncodedKeySpec((byte[]) spec) : (KeySpec) spec);
        } catch (Exception e) {
            throw new StoreException(e, 271, "Cannot read the public key: " + StoreException.describe(e));
        }
    }

    protected void setRsa(BigInteger n, BigInteger e, BigInteger d, BigInteger p, BigInteger q, BigInteger qInv) {
        setPublic(new RSAPublicKeySpec(n, e));
        if (d == null) return;
        BigInteger one = BigInteger.ONE;
        setPrivate(new RSAPrivateCrtKeySpec(n, e, d, p, q, d.mod(p.subtract(one)), d.mod(q.subtract(one)), qInv != null ? qInv : q.modInverse(p)));
    }

    /** y may be null when x is given. */
    protected void setDsa(BigInteger p, BigInteger q, BigInteger g, BigInteger y, BigInteger x) {
        if (x != null) setPrivate(new DSAPrivateKeySpec(x, p, q, g));
        setPublic(new DSAPublicKeySpec(y != null ? y : g.modPow(x, p), p, q, g));
    }

    /** curve is a JDK or SSH name (secp256r1, nistp256); q or d may be null. */
    protected void setEc(String curve, ECPoint q, BigInteger d) {
        ECParameterSpec params = EcCurves.parameters(curve);
        if (d != null) setPrivate(new ECPrivateKeySpec(d, params));
        if (q != null) setPublic(new ECPublicKeySpec(q, params));
    }

    /** Ed25519 (type 3) or Ed448 (4) from raw key bytes; either may be null. */
    protected void setEd(int type, byte[] pub, byte[] priv) {
        if (priv != null) setPrivate(CertUtil.hex(type == 4 ? "3047020100300506032b6571043b0439" : "302e020100300506032b657004220420", priv));
        if (pub != null) setPublic(CertUtil.hex(type == 4 ? "3043300506032b6571033a00" : "302a300506032b6570032100", pub));
    }
}
