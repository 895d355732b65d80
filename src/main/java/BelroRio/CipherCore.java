package BelroRio;

import java.math.BigInteger;

/** The IDEA block cipher: 128-bit key, 64-bit block, 52 16-bit subkeys. */
class CipherCore {
    /** The encryption subkeys: the key's 16-bit words, the key rotated left by 25 bits after every 8. */
    static void expandKey(byte[] key, short[] keySchedule) {
        BigInteger k = new BigInteger(1, key), mask = BigInteger.ONE.shiftLeft(128).subtract(BigInteger.ONE);
        for (int i = 0; i < 52; i++) {
            if (i > 0 && i % 8 == 0) k = k.shiftLeft(25).or(k.shiftRight(103)).and(mask);
            keySchedule[i] = (short) k.shiftRight(112 - 16 * (i % 8)).intValue();
        }
    }

    /** Multiplication modulo 65537, 0 standing for 65536. */
    private static int mul(int a, int b) {
        long x = a & 0xffff, y = b & 0xffff;
        return (int) ((x == 0 ? 0x10000 : x) * (y == 0 ? 0x10000 : y) % 0x10001) & 0xffff;
    }

    /** Runs the 8 rounds and the output transform over the 8-byte block in place. */
    static void cryptBlock(byte[] block, short[] ks) {
        int[] x = new int[4];
        for (int i = 0; i < 4; i++) x[i] = ((block[2 * i] & 0xff) << 8) | (block[2 * i + 1] & 0xff);
        int k = 0;
        for (int r = 0; r < 8; r++) {
            int x1 = mul(x[0], ks[k++]), x2 = (x[1] + ks[k++]) & 0xffff, x3 = (x[2] + ks[k++]) & 0xffff, x4 = mul(x[3], ks[k++]);
            int t2 = mul(x1 ^ x3, ks[k++]);
            int t1 = mul(t2 + (x2 ^ x4), ks[k++]);
            t2 = (t1 + t2) & 0xffff;
            x[0] = x1 ^ t1;
            x[3] = x4 ^ t2;
            x[1] = x3 ^ t1;
            x[2] = x2 ^ t2;
        }
        int[] y = {mul(x[0], ks[k]), (x[2] + ks[k + 1]) & 0xffff, (x[1] + ks[k + 2]) & 0xffff, mul(x[3], ks[k + 3])};
        for (int i = 0; i < 4; i++) {
            block[2 * i] = (byte) (y[i] >> 8);
            block[2 * i + 1] = (byte) y[i];
        }
    }

    private static short inv(short x) {
        int v = x & 0xffff;
        return (short) BigInteger.valueOf(v == 0 ? 0x10000 : v).modInverse(BigInteger.valueOf(0x10001)).intValue();
    }

    /** The decryption subkeys of an encryption key schedule. */
    static void invertKey(short[] ek, short[] dk) {
        int e = 0, d = 52;
        for (int r = 0; r < 9; r++) {
            if (r > 0) {
                dk[--d] = ek[e + 1];
                dk[--d] = ek[e];
                e += 2;
            }
            short t1 = inv(ek[e]), t2 = (short) -ek[e + 1], t3 = (short) -ek[e + 2];
            dk[--d] = inv(ek[e + 3]);
            dk[--d] = r == 0 || r == 8 ? t3 : t2;
            dk[--d] = r == 0 || r == 8 ? t2 : t3;
            dk[--d] = t1;
            e += 4;
        }
    }
}
