package BelroRio;

/** The r and s of a DSA or ECDSA signature. */
public class SignatureParts {
    public byte[] r, s;
}
