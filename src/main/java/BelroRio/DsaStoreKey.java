package BelroRio;

/** A DSA key from its parts. */
class DsaStoreKey extends StoreKey {
    DsaStoreKey(DsaKeyParams k, String format) {
        super(2, format);
        setDsa(num(k.p), num(k.q), num(k.g), num(k.y), num(k.x));
    }
}
