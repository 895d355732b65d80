package BelroRio;

/** A certificate held by a store, with its alias. */
class CertEntry {
    ParsedCertificate cert;
    String alias = "";
    boolean selfSigned;
    String description = "";
}
