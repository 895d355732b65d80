package BelroRio;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.security.KeyPair;
import java.security.KeyPairGenerator;

import org.junit.jupiter.api.Test;

class BigNumTest {
    private static BigNum num(int v) throws CryptoException {
        BigNum n = new BigNum();
        BigNum.fromBytes(new byte[] {(byte) (v >>> 24), (byte) (v >>> 16), (byte) (v >>> 8), (byte) v}, n);
        return n;
    }

    /** A sum written over an operand, and right shifts that leave a one-word value or nothing. */
    @Test
    void addInPlaceAndShiftRight() throws CryptoException {
        BigNum a = num(5), b = num(7);
        a.sign = false;
        b.sign = false;
        BigNum.add(a, b, a);
        assertFalse(a.sign);
        assertEquals(12, a.words[0]);

        BigNum one = num(1);
        BigNum.shiftRight(one, 1);
        assertEquals(1, one.length);
        assertTrue(BigNum.isZero(one));

        BigNum two = num(2);
        BigNum.shiftRight(two, 33);
        assertEquals(1, two.length);
        assertTrue(BigNum.isZero(two));
    }

    /** toLength pads to the length asked; an Edwards key with a real hash takes EdDSA, as sign does. */
    @Test
    void padAndEdwardsVerify() throws Exception {
        assertArrayEquals(new byte[] {0, 0, 1}, CryptoUtils.toLength(new byte[] {1}, 3));

        KeyPair kp = KeyPairGenerator.getInstance("Ed25519").generateKeyPair();
        EccKey key = new EccKey();
        key.curve = "Ed25519";
        key.privateKey = kp.getPrivate();
        key.publicKey = kp.getPublic();
        assertFalse(CryptoUtils.verify(key, new byte[64], new byte[] {1}, "SHA256"));
    }

    /** Options 1 | 2 give both dot-all and multiline, as java.util.regex does with both flags. */
    @Test
    void dotAllWithMultiline() {
        assertTrue(new RegexWrapper("^b.c$", 3).matcher("a\nb\nc\nd").hasMatch());
    }
}
