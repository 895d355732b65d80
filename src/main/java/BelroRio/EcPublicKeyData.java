package BelroRio;

/** An EC public key in SubjectPublicKeyInfo DER. */
class EcPublicKeyData extends StoreKey {
    EcPublicKeyData(byte[] der, String format) {
        super(3, format);
        setPublic(der);
    }
}
