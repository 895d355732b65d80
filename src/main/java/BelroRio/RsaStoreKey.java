package BelroRio;

/** An RSA key from its parts. */
class RsaStoreKey extends StoreKey {
    RsaStoreKey(RsaKeyParams r, String format) {
        super(1, format);
        setRsa(num(r.modulus), num(r.publicExponent), r.privateExponent == null ? null : num(r.privateExponent), r.p == null ? null : num(r.p), r.q == null ? null : num(r.q), r.inverseQ == null ? null : num(r.inverseQ));
    }
}
