package BelroRio;

/** Takes the certificates a store writes out. */
public interface CertificateSink {
    void add(byte[] encoded, String subject, String issuer, String serialNumber, boolean hasPrivateKey) throws Exception;
}
