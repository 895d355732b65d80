/*
 * Adapts a stream cipher to CryptoTransform: the encryptor and the decryptor both set the key,
 * then run transform over a copy of each input range.
 */
package BelroRio;

/**
 * A stream cipher: transform combines the key stream with the buffer in place, so encrypting and
 * decrypting are the same.
 */
public abstract class StreamCipher extends SymmetricCipher {
    public abstract void transform(byte[] data);

    public abstract void transformBlock(byte[] data);

    @Override
    public CryptoTransform createEncryptor(byte[] key, byte[] iv) throws CryptographicException {
        setKey(key);
        return new CryptoTransform() {
            public int transformBlock(byte[] in, int offset, int length, byte[] out, int outOffset) {
                // Transforms a copy, then writes length bytes to out, which must have that much
                // room from outOffset.
                System.arraycopy(transformFinalBlock(in, offset, length), 0, out, outOffset, length);
                return length;
            }

            public byte[] transformFinalBlock(byte[] in, int offset, int length) {
                byte[] b = ByteArrays.copyRange(in, offset, length);
                transform(b);
                return b;
            }

            public int getBlockSize() {
                // Block size 1, so input of any length is accepted.
                return 1;
            }
        };
    }

    @Override
    public CryptoTransform createDecryptor(byte[] key, byte[] iv) throws CryptographicException {
        return createEncryptor(key, iv);
    }
}
