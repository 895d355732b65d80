/*
 * Converts BigNum inputs to BigInteger, does the curve arithmetic there, and writes results back
 * into caller-supplied BigNum outputs. Each public add and multiply method converts with big,
 * forms coordinate pairs with point (null for infinity), and stores the result with put.
 * Prime-field points go through addP. Binary-field points go through addB, which relies on the
 * GF(2) polynomial product mul2 and the inversion inv2. Scalar multiplication reuses whichever
 * adder matches the field.
 */
package BelroRio;

import java.math.BigInteger;

/**
 * Elliptic-curve point arithmetic on BigNum values in affine coordinates, over a prime field
 * (y^2 = x^3 + ax + b mod p) or a binary field (y^2 + xy = x^3 + ax^2 + b, p the reduction
 * polynomial). The point at infinity comes out with length 0. fieldParam is not needed here.
 */
class EcMath {
    private static final BigInteger TWO = BigInteger.valueOf(2), THREE = BigInteger.valueOf(3);

    /** The magnitude as minimal unsigned big-endian bytes. */
    public static byte[] toBytes(BigNum a) {
        // Words are least significant first, so word length-1-i fills bytes 4i..4i+3, high byte
        // first; e.g. one word 0x0102 gives 00 00 01 02, stripped to 01 02, and zero keeps a
        // single 00.
        byte[] out = new byte[a.length * 4];
        for (int i = 0; i < a.length; i++) {
            int w = a.words[a.length - 1 - i];
            for (int j = 0; j < 4; j++) out[4 * i + j] = (byte) (w >>> (24 - 8 * j));
        }
        int n = 0;
        while (n < out.length - 1 && out[n] == 0) n++;
        return ByteArrays.copyRange(out, n, out.length - n);
    }

    private static BigInteger big(BigNum a) {
        // A length-0 BigNum, the point at infinity, maps to null rather than to zero.
        return a.length == 0 ? null : new BigInteger(1, toBytes(a));
    }

    private static void put(BigInteger v, BigNum out) throws CryptoException {
        // Null marks infinity by clearing out and forcing length 0, the same convention big and
        // point read back; zero is only cleared.
        if (v == null || v.signum() == 0) {
            BigNum.setZero(out);
            if (v == null) out.length = 0;
            return;
        }
        BigNum.fromBytes(CryptoUtils.toUnsignedBytes(v), out);
        out.sign = true;
        BigNum.trim(out);
    }

    public static int comparePrime(BigNum a, BigNum b, BigNum p) {
        // Compares the values as plain integers, giving -1, 0 or 1; compareBinary forwards here,
        // so both modes compare the same way.
        return Integer.signum(big(a).compareTo(big(b)));
    }

    public static int compareBinary(BigNum a, BigNum b, BigNum p) {
        return comparePrime(a, b, p);
    }

    public static boolean isOnCurvePrime(BigNum x, BigNum y, BigNum a, BigNum b, BigNum p, int fieldParam) {
        BigInteger X = big(x), P = big(p);
        // The point lies on the curve when y^2 - (x^3 + ax + b) is a multiple of p; mod returns a
        // non-negative result, so signum 0 means exactly that.
        return big(y).pow(2).subtract(X.pow(3).add(big(a).multiply(X)).add(big(b))).mod(P).signum() == 0;
    }

    public static boolean isOnCurveBinary(BigNum x, BigNum y, BigNum a, BigNum b, BigNum p, int fieldParam) {
        BigInteger X = big(x), Y = big(y), P = big(p);
        // In GF(2^m) addition is xor, so this tests y^2 + xy against x^2(x + a) + b, which equals
        // x^3 + ax^2 + b.
        BigInteger left = mul2(Y, Y, P).xor(mul2(X, Y, P));
        BigInteger right = mul2(mul2(X, X, P), X.xor(big(a)), P).xor(big(b));
        return left.equals(right);
    }

    public static void addPrime(BigNum x1, BigNum y1, BigNum x2, BigNum y2, BigNum p, BigNum a, int fieldParam, BigNum outX, BigNum outY) throws CryptoException {
        put(addP(point(x1, y1), point(x2, y2), big(p), big(a)), outX, outY);
    }

    public static void multiplyPrime(BigNum x, BigNum y, BigNum p, BigNum a, BigNum k, int fieldParam, BigNum outX, BigNum outY) throws CryptoException {
        put(multiply(false, point(x, y), big(p), big(a), big(k)), outX, outY);
    }

    public static void addBinary(BigNum x1, BigNum y1, BigNum x2, BigNum y2, BigNum a, BigNum p, int fieldParam, BigNum outX, BigNum outY) throws CryptoException {
        put(addB(point(x1, y1), point(x2, y2), big(p), big(a)), outX, outY);
    }

    public static void multiplyBinary(BigNum x, BigNum y, BigNum a, BigNum b, BigNum p, BigNum k, int fieldParam, BigNum outX, BigNum outY) throws CryptoException {
        put(multiply(true, point(x, y), big(p), big(a), big(k)), outX, outY);
    }

    private static BigInteger[] point(BigNum x, BigNum y) {
        // A length-0 x yields null, the infinity value that addP, addB and multiply accept; y is
        // then not read.
        return x.length == 0 ? null : new BigInteger[] {big(x), big(y)};
    }

    private static void put(BigInteger[] r, BigNum outX, BigNum outY) throws CryptoException {
        // For infinity both coordinates are written as length-0 outputs.
        put(r == null ? null : r[0], outX);
        put(r == null ? null : r[1], outY);
    }

    /** k times q by double-and-add, in the binary or the prime field. */
    private static BigInteger[] multiply(boolean binary, BigInteger[] q, BigInteger p, BigInteger a, BigInteger k) {
        // Starts at infinity and scans k from its top bit, doubling each step and adding q on a 1
        // bit; k = 5 (101) goes q, 2q, 4q then 5q, and k = 0 returns infinity.
        BigInteger[] r = null;
        for (int i = k.bitLength() - 1; i >= 0; i--) {
            r = binary ? addB(r, r, p, a) : addP(r, r, p, a);
            if (k.testBit(i)) r = binary ? addB(r, q, p, a) : addP(r, q, p, a);
        }
        return r;
    }

    /** Sum (or double) of two prime-field points; null is infinity. */
    private static BigInteger[] addP(BigInteger[] s, BigInteger[] t, BigInteger p, BigInteger a) {
        if (s == null) return t;
        if (t == null) return s;
        BigInteger l;
        if (s[0].equals(t[0])) {
            // Equal x with a different y means the points are inverses, and y = 0 makes the
            // tangent vertical; either way the sum is infinity.
            if (!s[1].equals(t[1]) || s[1].signum() == 0) return null;
            // Doubling uses the tangent slope (3x^2 + a)/2y, otherwise the chord slope (y2 -
            // y1)/(x2 - x1), both taken through modInverse mod p.
            l = THREE.multiply(s[0].pow(2)).add(a).multiply(TWO.multiply(s[1]).modInverse(p)).mod(p);
        } else {
            l = t[1].subtract(s[1]).multiply(t[0].subtract(s[0]).modInverse(p)).mod(p);
        }
        // x3 = l^2 - x1 - x2 and y3 = l(x1 - x3) - y1, each reduced mod p so they stay in [0, p).
        BigInteger x = l.pow(2).subtract(s[0]).subtract(t[0]).mod(p);
        return new BigInteger[] {x, l.multiply(s[0].subtract(x)).subtract(s[1]).mod(p)};
    }

    /** Sum (or double) of two binary-field points; null is infinity. */
    private static BigInteger[] addB(BigInteger[] s, BigInteger[] t, BigInteger p, BigInteger a) {
        if (s == null) return t;
        if (t == null) return s;
        BigInteger l, x;
        if (s[0].equals(t[0])) {
            // Here the negative of (x, y) is (x, x + y), so equal x with another y sums to
            // infinity; doubling a point with x = 0 also gives infinity.
            if (!s[1].equals(t[1]) || s[0].signum() == 0) return null;
            // Doubling uses l = x + y/x and x3 = l^2 + l + a; adding uses l = (y1 + y2)/(x1 + x2)
            // and x3 = l^2 + l + x1 + x2 + a.
            l = s[0].xor(mul2(s[1], inv2(s[0], p), p));
            x = mul2(l, l, p).xor(l).xor(a);
        } else {
            l = mul2(s[1].xor(t[1]), inv2(s[0].xor(t[0]), p), p);
            x = mul2(l, l, p).xor(l).xor(s[0]).xor(t[0]).xor(a);
        }
        // Both cases share y3 = l(x1 + x3) + x3 + y1.
        return new BigInteger[] {x, mul2(l, s[0].xor(x), p).xor(x).xor(s[1])};
    }

    /** Product of two polynomials over GF(2) reduced by p. */
    private static BigInteger mul2(BigInteger a, BigInteger b, BigInteger p) {
        // Carry-less shift-and-xor product, then every bit at degree m = bitLength(p) - 1 or above
        // is cleared by xoring a shifted p; with p = 1011, x^2 times x^2 = 10000, xor 10110, gives
        // 110 (x^2 + x).
        BigInteger r = BigInteger.ZERO;
        for (int i = b.bitLength() - 1; i >= 0; i--) {
            r = r.shiftLeft(1);
            if (b.testBit(i)) r = r.xor(a);
        }
        int m = p.bitLength() - 1;
        for (int i = r.bitLength() - 1; i >= m; i--) {
            if (r.testBit(i)) r = r.xor(p.shiftLeft(i - m));
        }
        return r;
    }

    /** Inverse in GF(2^m): a^(2^m - 2). */
    private static BigInteger inv2(BigInteger a, BigInteger p) {
        // The loop runs m - 1 times with m = bitLength(p) - 1: s walks a^2, a^4, ..., a^(2^(m-1))
        // and r multiplies them, giving a^(2^m - 2).
        BigInteger r = BigInteger.ONE, s = a;
        for (int i = 1; i < p.bitLength() - 1; i++) {
            s = mul2(s, s, p);
            r = mul2(r, s, p);
        }
        return r;
    }
}
