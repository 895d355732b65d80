package BelroRio;

/** An ssh-dss public key: p, q, g, y. */
class SshDsaPublicKey extends StoreKey {
    SshDsaPublicKey(SshBuffer b, String format) {
        super(2, format);
        setDsa(num(b.readBytes()), num(b.readBytes()), num(b.readBytes()), num(b.readBytes()), null);
    }
}
