package BelroRio;

/** A cipher run over blocks: transformBlock writes whole blocks, transformFinalBlock the rest. */
public interface CryptoTransform {
    int transformBlock(byte[] in, int offset, int length, byte[] out, int outOffset) throws CryptographicException;

    byte[] transformFinalBlock(byte[] in, int offset, int length) throws CryptographicException;

    /** In bytes. */
    int getBlockSize();
}
