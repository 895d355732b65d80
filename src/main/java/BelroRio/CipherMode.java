package BelroRio;

/** A block cipher mode over byte ranges. */
interface CipherMode {
    int processBytes(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception;
}
