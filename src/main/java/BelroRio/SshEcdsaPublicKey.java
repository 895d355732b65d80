package BelroRio;

/** An ecdsa-sha2-* public key: curve name, point. */
class SshEcdsaPublicKey extends StoreKey {
    SshEcdsaPublicKey(SshBuffer b, String format) {
        super(3, format);
        String curve = b.readString();
        setEc(curve, EcCurves.decodePoint(b.readBytes(), curve), null);
    }
}
