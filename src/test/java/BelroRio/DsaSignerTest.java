/*
 * Checks DsaSigner and DsaSigner2 against the JDK's DSA in both directions, using one generated
 * key whose parts are copied into DsaKeyParams as unsigned bytes. The JDK signs in two encodings,
 * P1363 raw r||s and DER, and the SHA-256 and SHA-512 digests are longer than q, so the signers
 * must cut each hash to q's length.
 */
package BelroRio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.DSAParams;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;

import org.junit.jupiter.api.Test;

class DsaSignerTest {
    private static final byte[] MESSAGE = { 1, 2, 3 };

    private final KeyPair kp;
    private final DsaSigner signer = new DsaSigner();
    private final DsaSigner2 signer2 = new DsaSigner2();

    /** Both signers get the same 1024-bit JDK key, so q has 160 bits (20 bytes). */
    DsaSignerTest() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("DSA");
        // Raw signatures are thus 40 bytes, while the 32- and 64-byte digests both exceed q.
        g.initialize(1024);
        kp = g.generateKeyPair();
        DSAParams d = ((DSAPublicKey) kp.getPublic()).getParams();
        DsaKeyParams k = new DsaKeyParams();
        k.p = CryptoUtils.toUnsignedBytes(d.getP());
        k.q = CryptoUtils.toUnsignedBytes(d.getQ());
        k.g = CryptoUtils.toUnsignedBytes(d.getG());
        k.y = CryptoUtils.toUnsignedBytes(((DSAPublicKey) kp.getPublic()).getY());
        k.x = CryptoUtils.toUnsignedBytes(((DSAPrivateKey) kp.getPrivate()).getX());
        signer.setParameters(k);
        signer2.setParameters(k);
    }

    private static byte[] hash(String alg) throws Exception {
        return MessageDigest.getInstance(alg).digest(MESSAGE);
    }

    /** Raw r||s splits at q's length, a signature shorter than the hash is read, and the hash is cut to q's length. */
    @Test
    void verifiesJdkSignaturesWithHashesLongerThanTheOrder() throws Exception {
        Signature s = Signature.getInstance("SHA256withDSAinP1363Format");
        s.initSign(kp.getPrivate());
        s.update(MESSAGE);
        byte[] raw = s.sign();
        // The plain algorithm name gives a DER signature, the second encoding that verify must
        // read.
        s = Signature.getInstance("SHA512withDSA");
        s.initSign(kp.getPrivate());
        s.update(MESSAGE);
        byte[] der = s.sign();
        assertTrue(signer.verify(hash("SHA-256"), "SHA256", raw));
        assertTrue(signer.verify(hash("SHA-512"), "SHA512", der));
        // This DER signature covers the SHA-512 digest, so with the SHA-256 one it must fail: the
        // result depends on the hash, not only on parsing.
        assertFalse(signer.verify(hash("SHA-256"), "SHA256", der));
        // verifyRaw takes no algorithm name yet reads both encodings.
        assertTrue(signer2.verifyRaw(hash("SHA-256"), raw));
        assertTrue(signer2.verifyRaw(hash("SHA-512"), der));
        assertFalse(signer2.verifyRaw(hash("SHA-256"), der));
    }

    /** A 64-byte hash is signed cut to q's 20 bytes, so the JDK accepts the raw signature. */
    @Test
    void signsWithTheHashCutToTheOrder() throws Exception {
        Signature s = Signature.getInstance("SHA512withDSAinP1363Format");
        s.initVerify(kp.getPublic());
        s.update(MESSAGE);
        assertTrue(s.verify(signer.sign(hash("SHA-512"), "SHA512")));
        // verify resets the Signature, so the message is fed again for the second check.
        s.update(MESSAGE);
        assertTrue(s.verify(signer2.signHash(hash("SHA-512"))));
    }
}
