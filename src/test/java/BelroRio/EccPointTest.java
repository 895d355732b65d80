package BelroRio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.spec.ECGenParameterSpec;

import javax.crypto.KeyAgreement;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.junit.jupiter.api.Test;

class EccPointTest {
    private static KeyPair keyPair(String curve) throws Exception {
        KeyPairGenerator g = KeyPairGenerator.getInstance("EC");
        g.initialize(new ECGenParameterSpec(curve));
        return g.generateKeyPair();
    }

    /** x, y and d of the JDK's key pair, each padded to n bytes. */
    private static EccKeyParams params(KeyPair kp, int curveId, int n) {
        EccKeyParams p = new EccKeyParams();
        p.curveId = curveId;
        p.x = EccEngine.padToLength(CryptoUtils.toUnsignedBytes(((ECPublicKey) kp.getPublic()).getW().getAffineX()), n);
        p.y = EccEngine.padToLength(CryptoUtils.toUnsignedBytes(((ECPublicKey) kp.getPublic()).getW().getAffineY()), n);
        p.privateKey = EccEngine.padToLength(CryptoUtils.toUnsignedBytes(((ECPrivateKey) kp.getPrivate()).getS()), n);
        return p;
    }

    private static boolean jdkVerifies(KeyPair kp, boolean raw, byte[] hash, byte[] signature) throws Exception {
        Signature v = Signature.getInstance(raw ? "NONEwithECDSAinP1363Format" : "NONEwithECDSA");
        v.initVerify(kp.getPublic());
        v.update(hash);
        return v.verify(signature);
    }

    /** isValidKey checks d*G == (x, y) with EcMath; the JDK's key pair is the reference. */
    @Test
    void privateTimesGeneratorIsTheJdkPublicPoint() throws Exception {
        KeyPair kp = keyPair("secp256r1");
        byte[] d = CryptoUtils.toUnsignedBytes(((ECPrivateKey) kp.getPrivate()).getS());
        byte[] x = CryptoUtils.toUnsignedBytes(((ECPublicKey) kp.getPublic()).getW().getAffineX());
        byte[] y = CryptoUtils.toUnsignedBytes(((ECPublicKey) kp.getPublic()).getW().getAffineY());
        assertTrue(EccEngine.isValidKey(EccCurve.P256, d, x, y));
        d[d.length - 1] ^= 1;
        assertFalse(EccEngine.isValidKey(EccCurve.P256, d, x, y));
    }

    /**
     * Raw and DER signatures both ways against the JDK: a hash longer than the order (SHA-512 on
     * P-256), shorter (SHA-256 on P-384), and P-521, whose DER needs the long form. Each signs a
     * few times, as r and s vary: raw ones often need a leading zero, DER ones a sign byte.
     */
    @Test
    void signaturesMatchTheJdkAcrossHashLengths() throws Exception {
        String[] curves = {"secp256r1", "secp384r1", "secp521r1"};
        int[] sizes = {32, 48, 66};
        for (int c = 0; c < 3; c++) {
            KeyPair kp = keyPair(curves[c]);
            byte[] hash = MessageDigest.getInstance(c == 0 ? "SHA-512" : "SHA-256").digest("abc".getBytes("UTF-8"));
            EccEngine e = new EccEngine();
            e.importParameters(params(kp, c, sizes[c]));
            for (boolean raw : new boolean[] {true, false}) {
                e.setRawSignatureFormat(raw);
                for (int i = 0; i < 6; i++) {
                    byte[] signature = e.signHash(hash);
                    assertTrue(jdkVerifies(kp, raw, hash, signature), curves[c] + " raw " + raw);
                    SignatureParts der = new SignatureParts();
                    assertTrue(raw || CryptoUtils.parseSignature(signature, der) && der.r[0] >= 0 && der.s[0] >= 0);
                }
                Signature s = Signature.getInstance(raw ? "NONEwithECDSAinP1363Format" : "NONEwithECDSA");
                s.initSign(kp.getPrivate());
                s.update(hash);
                assertTrue(e.verifyHash(hash, s.sign()), curves[c] + " raw " + raw);
            }
        }
    }

    /** A P-384 key blob (magic ECS4, key length 48, then X, Y, d) signs on P-384. */
    @Test
    void importedP384KeySignsOnP384() throws Exception {
        KeyPair kp = keyPair("secp384r1");
        EccKeyParams p = params(kp, EccEngine.CURVE_P384, 48);
        ByteArrayOutputStream blob = new ByteArrayOutputStream();
        blob.write(new byte[] {'E', 'C', 'S', '4', 48, 0, 0, 0});
        blob.write(p.x);
        blob.write(p.y);
        blob.write(p.privateKey);
        EccEngine e = new EccEngine();
        e.importCngKey(blob.toByteArray());
        byte[] hash = MessageDigest.getInstance("SHA-384").digest("abc".getBytes("UTF-8"));
        assertTrue(jdkVerifies(kp, true, hash, e.signHash(hash)));
    }

    /** ALG_HMAC_SHA1 keys an HMAC-SHA1 over prepend, the ECDH secret and append. */
    @Test
    void deriveKeyMaterialHmacSha1() throws Exception {
        KeyPair a = keyPair("secp256r1");
        KeyPair b = keyPair("secp256r1");
        EccEngine e = new EccEngine();
        e.importParameters(params(a, EccEngine.CURVE_P256, 32));
        byte[] key = {1, 2, 3};
        byte[] prepend = {4, 5};
        byte[] append = {6};
        byte[] derived = e.deriveKeyMaterial(params(b, EccEngine.CURVE_P256, 32), EccEngine.ALG_HMAC_SHA1, prepend, append, key);
        KeyAgreement ka = KeyAgreement.getInstance("ECDH");
        ka.init(a.getPrivate());
        ka.doPhase(b.getPublic(), true);
        Mac mac = Mac.getInstance("HmacSHA1");
        mac.init(new SecretKeySpec(key, "HmacSHA1"));
        mac.update(prepend);
        mac.update(ka.generateSecret());
        assertArrayEquals(mac.doFinal(append), derived);
    }

    /**
     * Streamed decryption, twice on one engine: the point alone, then a chunk shorter than the
     * MAC, one that ends less than one block past it, and the rest; then the point and the rest.
     */
    @Test
    void streamingDecryptionTakesAnyChunks() throws Exception {
        EccEngine e = new EccEngine();
        e.exportParameters(true);
        byte[] message = new byte[100];
        // 65: the point; 20: the HMAC-SHA1; 189: the point, 104 bytes of 3DES and the MAC
        for (int[] cuts : new int[][] {{0, 65, 75, 65 + 20 + 1, 189}, {0, 65, 189}}) {
            byte[] cipher = e.encrypt(message);
            e.initDecryption();
            ByteArrayOutputStream plain = new ByteArrayOutputStream();
            for (int i = 1; i < cuts.length; i++) plain.write(e.decryptUpdate(cipher, cuts[i - 1], cuts[i] - cuts[i - 1]));
            plain.write(e.decryptFinal());
            assertArrayEquals(message, plain.toByteArray());
        }
    }
}
