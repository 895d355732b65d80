package BelroRio;

/** An RSA private key in PKCS#1 (RSA PRIVATE KEY) or PKCS#8 DER. */
class RsaPrivateKeyData extends StoreKey {
    RsaPrivateKeyData(byte[] der, String format) {
        super(1, format);
        DerNode n = new DerNode(der);
        n.decode();
        if (n.get(1).tag == 0x30) n = new DerNode(n.getOctets()).decode();
        setRsa(n.num(1), n.num(2), n.num(3), n.num(4), n.num(5), n.num(8));
    }
}
