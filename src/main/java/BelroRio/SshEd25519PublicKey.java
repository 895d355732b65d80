/*
 * Reads one length-prefixed string as raw Ed25519 public key bytes.
 */
package BelroRio;

/** An ssh-ed25519 public key. */
class SshEd25519PublicKey extends StoreKey {
    SshEd25519PublicKey(SshBuffer b, String format) {
        super(4, format);
        setEd(3, b.readBytes(), null);
    }
}
