package BelroRio;

import java.math.BigInteger;
import java.security.spec.ECFieldFp;
import java.security.spec.ECParameterSpec;

/**
 * Domain parameters of a curve as unsigned big-endian bytes; setCurveId loads P-256, P-384 or
 * P-521 (EccEngine's ids 0, 1, 2) from the JDK. fieldType 0x6001 is a prime field, 0x6002 binary.
 */
public class EccCurve {
    private static final String[] NAMES = {"secp256r1", "secp384r1", "secp521r1"};
    public static final EccCurve P256 = of(0), P384 = of(1), P521 = of(2);

    public byte[] prime, coefficientA, coefficientB, gx, gy, order;
    public int fieldType = 0x6001, fieldParam, cofactor = 1;
    private int curveId = -1;

    private static EccCurve of(int id) {
        EccCurve c = new EccCurve();
        try {
            c.setCurveId(id);
        } catch (CryptographicException e) {
            throw new IllegalStateException(e);
        }
        return c;
    }

    public int getCurveId() {
        return curveId;
    }

    public void setCurveId(int curveId) throws CryptographicException {
        if (curveId < 0 || curveId >= 3) throw new CryptographicException("Unsupported curve.");
        ECParameterSpec s = EcCurves.parameters(NAMES[curveId]);
        prime = bytes(((ECFieldFp) s.getCurve().getField()).getP());
        coefficientA = bytes(s.getCurve().getA());
        coefficientB = bytes(s.getCurve().getB());
        gx = bytes(s.getGenerator().getAffineX());
        gy = bytes(s.getGenerator().getAffineY());
        order = bytes(s.getOrder());
        cofactor = s.getCofactor();
        fieldType = 0x6001;
        fieldParam = s.getCurve().getField().getFieldSize();
        this.curveId = curveId;
    }

    private static byte[] bytes(BigInteger v) {
        return CryptoUtils.toUnsignedBytes(v);
    }

    public boolean isValid() {
        return prime != null && coefficientA != null && coefficientB != null && gx != null && gy != null && order != null;
    }

    public int getFieldBits() {
        return bitLength(prime);
    }

    /** The bit length of an unsigned big-endian value. */
    public static int bitLength(byte[] value) {
        return new BigInteger(1, value).bitLength();
    }

    /** The bytes as a field element: their value mod p. */
    public static void toFieldElement(byte[] value, BigNum p, BigNum out) throws CryptoException {
        BigNum v = new BigNum();
        BigNum.fromBytes(value, 0, value.length, v);
        BigNum.trim(v);
        BigNum.mod(v, p, out);
    }

    /** 04 | X | Y, each padded to the field length; compressed points are not supported. */
    public static byte[] encodePoint(byte[] x, byte[] y, EccCurve curve, boolean compressed, boolean hybrid) {
        int n = (curve.getFieldBits() + 7) / 8;
        return EccEngine.encodeUncompressedPoint(compressed, EccEngine.padToLength(x, n), EccEngine.padToLength(y, n));
    }
}
