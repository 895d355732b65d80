package BelroRio;

/** An EC private key in SEC 1 DER (EC PRIVATE KEY): version, key, [0] curve, [1] public point. */
class EcPrivateKeyData extends StoreKey {
    EcPrivateKeyData(byte[] der, String format) {
        super(3, format);
        DerNode n = new DerNode(der).decode();
        String curve = n.get(2).getOid();
        byte[] point = n.size() > 3 ? n.get(3).get(0).content : null;
        setEc(curve, point == null ? null : EcCurves.decodePoint(ByteArrays.copyRange(point, 1, point.length - 1), curve), StoreKey.num(n.getOctets()));
    }
}
