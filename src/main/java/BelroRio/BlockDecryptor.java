/*
 * Passes false for the encrypt flag, so every transform decrypts and strips PKCS7 padding.
 */
package BelroRio;

/** Decrypts what BlockEncryptor encrypts. */
class BlockDecryptor extends BlockEncryptor {
    public BlockDecryptor(byte[] key, byte[] iv, int mode, int padding, int tagLength) {
        super(key, iv, mode, padding, tagLength, false);
    }
}
