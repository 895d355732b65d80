package BelroRio;

/** DSA domain parameters and keys as unsigned big-endian bytes; x is the private key. */
public class DsaKeyParams {
    public byte[] p, q, g, y, x;
}
