/*
 * Wraps a ShortKeyBlockCipher as an 8-byte-block CryptoTransform. The constructor maps the mode
 * number and stores the direction on the cipher. transformFinalBlock reads that flag back to
 * decide whether to pad before encrypting or to check and strip padding after decrypting.
 */
package BelroRio;

/**
 * Encrypts with the 64-bit block cipher of BlockCipherSpec. Modes are BlockCipherSpec's (1 CBC,
 * 2 ECB, 3 OFB, 4 CFB), padding 2 is PKCS7; tagLength is kept for authenticated modes.
 */
class BlockEncryptor implements CryptoTransform {
    private final BlockCipherBase cipher;
    private final int padding;
    protected final int tagLength;

    public BlockEncryptor(byte[] key, byte[] iv, int mode, int padding, int tagLength) {
        this(key, iv, mode, padding, tagLength, true);
    }

    protected BlockEncryptor(byte[] key, byte[] iv, int mode, int padding, int tagLength, boolean encrypt) {
        // Indexed by the mode argument: 1 passes 2, 2 passes 1, 3 passes 4 and 4 passes 3. 0,
        // negatives and 5 or more fall back to 2.
        int[] modes = {2, 2, 1, 4, 3};
        cipher = new ShortKeyBlockCipher(key, iv, mode > 0 && mode < modes.length ? modes[mode] : 2, padding);
        cipher.forEncryption = encrypt;
        this.padding = padding;
        this.tagLength = tagLength;
    }

    public int getBlockSize() {
        return 8;
    }

    public int transformBlock(byte[] in, int offset, int length, byte[] out, int outOffset) throws CryptographicException {
        try {
            return cipher.processBytes(in, offset, length, out, outOffset);
        } catch (Exception e) {
            throw new CryptographicException(e.getMessage(), e);
        }
    }

    public byte[] transformFinalBlock(byte[] in, int offset, int length) throws CryptographicException {
        byte[] data = ByteArrays.copyRange(in, offset, length);
        if (cipher.forEncryption && padding == 2) {
            // n is 1 to 8, never 0. 13 bytes get three bytes of value 3, making 16. 16 bytes get a
            // whole extra block of 8s.
            int n = 8 - length % 8;
            data = java.util.Arrays.copyOf(data, length + n);
            java.util.Arrays.fill(data, length, data.length, (byte) n);
        }
        byte[] out = new byte[data.length];
        transformBlock(data, 0, data.length, out, 0);
        // Only the last byte is read. A 16-byte result ending in 3 returns its first 13 bytes, and
        // empty output is returned as it is.
        if (!cipher.forEncryption && padding == 2 && out.length > 0) {
            int n = out[out.length - 1] & 0xff;
            if (n < 1 || n > 8 || n > out.length) throw new CryptographicException("Padding is invalid.");
            out = java.util.Arrays.copyOf(out, out.length - n);
        }
        return out;
    }
}
