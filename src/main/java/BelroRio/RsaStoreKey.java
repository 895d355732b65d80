package BelroRio;

/** An RSA key from its parts. */
class RsaStoreKey extends StoreKey {
    RsaStoreKey(RsaKeyParams r, String format) {
        super(1, format);
        setRsa(num(r.modulus), num(r.publicExponent), num(r.privateExponent), num(r.p), num(r.q), num(r.inverseQ));
    }
}
