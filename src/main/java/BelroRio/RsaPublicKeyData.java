package BelroRio;

/** An RSA public key in PKCS#1 (RSA PUBLIC KEY) or SubjectPublicKeyInfo DER. */
class RsaPublicKeyData extends StoreKey {
    RsaPublicKeyData(byte[] der, String format) {
        super(1, format);
        DerNode n = new DerNode(der).decode();
        if (n.get(0).tag == 0x30) setPublic(der);
        else setRsa(n.num(0), n.num(1), null, null, null, null);
    }
}
