/*
 * Configures a symmetric block cipher with a 128-bit key, a 64-bit block and feedback size, and a
 * 64-bit default tag length. It creates random keys and IVs sized from those bit counts. It hands
 * key, IV, mode, padding and tag length to a matching encryptor or decryptor.
 */
package BelroRio;

public class BlockCipherSpec extends SymmetricCipher {

    private int tagLength = 0;

    public BlockCipherSpec() {
        this.legalKeySizes = new KeySizeRange[]
                {
                        new KeySizeRange(128, 128, 0)
                };
        this.legalBlockSizes = new KeySizeRange[]
                {
                        new KeySizeRange(64, 64, 0)
                };

        this.tagLength = 64;

        this.feedbackSize = 64;
        this.blockSize = 64;
        this.keySize = 128;
        this.mode = 1;
        this.padding = 1;
    }

    @Override
    public void generateKey() throws CryptographicException {
        // keySize is in bits, so the default 128 gives a 16-byte random key.
        this.setKey(CryptoUtils.randomBytes(this.keySize / 8));
    }

    @Override
    public void generateIV() throws CryptographicException {
        // The IV length follows the block size: 64 bits gives 8 bytes.
        this.setIv(CryptoUtils.randomBytes(blockSize / 8));
    }

    public void setTagLength(int value) {
        this.tagLength = value;
    }

    @Override
    public CryptoTransform createEncryptor(byte[] key, byte[] iv) throws CryptographicException {
        // The encryptor and decryptor get the same mode, padding and tag length, so a setTagLength
        // call affects both.
        return new BlockEncryptor(key, iv, mode, padding, tagLength);
    }

    @Override
    public CryptoTransform createDecryptor(byte[] key, byte[] iv) throws CryptographicException {
        return new BlockDecryptor(key, iv, mode, padding, tagLength);
    }
}
