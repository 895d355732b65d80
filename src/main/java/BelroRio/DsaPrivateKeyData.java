package BelroRio;

/** A DSA private key in OpenSSL (p, q, g, y, x) or PKCS#8 DER. */
class DsaPrivateKeyData extends StoreKey {
    DsaPrivateKeyData(byte[] der, String format) {
        super(2, format);
        DerNode n = new DerNode(der).decode();
        if (n.get(1).tag != 0x30) {
            setDsa(n.num(1), n.num(2), n.num(3), n.num(4), n.num(5));
            return;
        }
        DerNode pqg = n.get(1).get(1);
        setDsa(pqg.num(0), pqg.num(1), pqg.num(2), null, new DerNode(n.getOctets()).num(0));
    }
}
