package BelroRio;

/** A DSA key from its parts. */
class DsaStoreKey extends StoreKey {
    DsaStoreKey(DsaKeyParams k, String format) {
        super(2, format);
        setDsa(num(k.p), num(k.q), num(k.g), k.y == null ? null : num(k.y), k.x == null ? null : num(k.x));
    }
}
