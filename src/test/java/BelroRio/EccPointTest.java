package BelroRio;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

import org.junit.jupiter.api.Test;

class EccPointTest {
    /** verifySignature checks d*G == (x, y) with EcMath; the JDK's key pair is the reference. */
    @Test
    void privateTimesGeneratorIsTheJdkPublicPoint() throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec("secp256r1"));
        KeyPair kp = g.generateKeyPair();
        byte[] d = CryptoUtils.toUnsignedBytes(((ECPrivateKey) kp.getPrivate()).getS());
        byte[] x = CryptoUtils.toUnsignedBytes(((ECPublicKey) kp.getPublic()).getW().getAffineX());
        byte[] y = CryptoUtils.toUnsignedBytes(((ECPublicKey) kp.getPublic()).getW().getAffineY());
        assertTrue(EccEngine.verifySignature(EccCurve.P256, d, x, y));
        d[d.length - 1] ^= 1;
        assertFalse(EccEngine.verifySignature(EccCurve.P256, d, x, y));
    }
}
