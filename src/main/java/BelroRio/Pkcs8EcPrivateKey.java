package BelroRio;

/** An EC private key in PKCS#8 DER; the public point is read when the key holds it. */
class Pkcs8EcPrivateKey extends StoreKey {
    Pkcs8EcPrivateKey(byte[] der, String format) {
        super(3, format);
        setPrivate(der);
        DerNode n = new DerNode(der).decode();
        DerNode sec1 = new DerNode(n.getOctets()).decode();
        if (sec1.size() > 2 && sec1.get(sec1.size() - 1).tag == 0xa1) {
            byte[] point = sec1.get(sec1.size() - 1).get(0).content;
            setEc(n.get(1).get(1).getOid(), EcCurves.decodePoint(ByteArrays.copyRange(point, 1, point.length - 1), n.get(1).get(1).getOid()), null);
        }
    }
}
