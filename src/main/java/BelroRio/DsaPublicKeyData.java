package BelroRio;

/** A DSA public key in SubjectPublicKeyInfo DER. */
class DsaPublicKeyData extends StoreKey {
    DsaPublicKeyData(byte[] der, String format) {
        super(2, format);
        setPublic(der);
    }
}
