/*
 * Maps curve names between the SSH, JDK and OID spellings through a fixed table, builds JDK EC
 * parameters for a curve, and splits an uncompressed point into its coordinates. Every failure
 * becomes a StoreException with code 271.
 */
package BelroRio;

import java.math.BigInteger;
import java.security.AlgorithmParameters;
import java.security.spec.ECGenParameterSpec;
import java.security.spec.ECParameterSpec;
import java.security.spec.ECPoint;

/** The NIST curves under their SSH, JDK and OID names. */
class EcCurves {
    private static final String[][] NAMES = {
        {"nistp256", "secp256r1", "1.2.840.10045.3.1.7"},
        {"nistp384", "secp384r1", "1.3.132.0.34"},
        {"nistp521", "secp521r1", "1.3.132.0.35"}};

    /** The JDK name of a curve named any of its ways. */
    public static String curveName(String name) {
        for (String[] n : NAMES) {
            // Matches any column ignoring case and always returns column 1, e.g. "NISTP384" or
            // "1.3.132.0.34" both give "secp384r1".
            for (String s : n) if (s.equalsIgnoreCase(name)) return n[1];
        }
        throw new StoreException(271, "Unsupported curve \"" + name + "\".");
    }

    public static ECParameterSpec parameters(String name) {
        try {
            AlgorithmParameters ap = AlgorithmParameters.getInstance("EC");
            ap.init(new ECGenParameterSpec(curveName(name)));
            return ap.getParameterSpec(ECParameterSpec.class);
        } catch (java.security.GeneralSecurityException e) {
            throw new StoreException(e, 271, StoreException.describe(e));
        }
    }

    /** An uncompressed point 04 | X | Y. */
    public static ECPoint decodePoint(byte[] point, String curve) {
        // Each coordinate takes half the bytes after the 04 prefix; for a 65-byte P-256 point n is
        // 32, X is bytes 1..32 and Y bytes 33..64.
        int n = (point.length - 1) / 2;
        if (point.length == 0 || point[0] != 4) throw new StoreException(271, "Only uncompressed EC points are supported.");
        return new ECPoint(new BigInteger(1, ByteArrays.copyRange(point, 1, n)), new BigInteger(1, ByteArrays.copyRange(point, 1 + n, n)));
    }
}
