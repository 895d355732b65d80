package BelroRio;

/** An Ed25519 (type 3) or Ed448 (type 4) key from its raw bytes. */
class EdStoreKey extends StoreKey {
    EdStoreKey(int type, byte[] publicKey, byte[] privateKey, String comment, String format) {
        super(4, format);
        setEd(type, publicKey, privateKey);
    }
}
