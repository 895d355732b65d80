package BelroRio;

/** RSA key parts as unsigned big-endian bytes; the private ones may be null. */
public class RsaKeyParams {
    public byte[] modulus, publicExponent, privateExponent, p, q, inverseQ;
}
