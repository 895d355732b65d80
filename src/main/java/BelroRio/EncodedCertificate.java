package BelroRio;

/** A certificate as the bytes a store hands out (PEM or DER). */
public class EncodedCertificate {
    private final byte[] encoded;

    public EncodedCertificate(byte[] encoded) {
        this.encoded = encoded;
    }

    public byte[] getEncoded() {
        return encoded;
    }
}
