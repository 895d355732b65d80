/*
 * Provides ECB, CBC, CFB, CFB8, OFB and OFB8 processing on top of one subclass primitive,
 * processBlock, which transforms the shared block buffer in place. Each mode copies data into
 * block, sets inverse to choose the direction, calls processBlock and reads the result back.
 * feedbackRegister holds the chaining value and is seeded from the initial vector. The stream
 * modes keep position across calls, so a message can be fed in pieces of any length and resume
 * mid-block.
 */
package BelroRio;

/** Runs the modes of AbstractCipherMode over processBlock, which enciphers block in place. */
abstract class BlockCipherBase extends AbstractCipherMode {
    protected boolean keyInitialized, ivInitialized;
    /** Set while processBlock must decipher (ECB and CBC decryption); the other modes encipher. */
    protected boolean inverse;
    protected byte[] block;
    private int position;

    protected BlockCipherBase(byte[] iv, int blockSize, int keyBytes, int mode, int padding) {
        super(iv, blockSize, keyBytes * 8, mode, 1, blockSize * 8);
        this.block = new byte[blockSize];
        this.forEncryption = true;
        // Copies at most blockSize bytes; a shorter vector leaves the rest of the register
        // unchanged.
        if (initialVector != null) System.arraycopy(initialVector, 0, feedbackRegister, 0, Math.min(blockSize, initialVector.length));
    }

    protected abstract void processBlock() throws Exception;

    /**
     * The stream modes use the forward cipher in both directions, so inverse is cleared here even
     * when decrypting.
     */
    private void encipher(byte[] src) throws Exception {
        inverse = false;
        System.arraycopy(src, 0, block, 0, blockSize);
        processBlock();
    }

    protected void processEcb(byte[] in, int inOff, int length, byte[] out, int outOff) throws Exception {
        // Only whole blocks are processed; with blockSize 8 and length 20, bytes 16 to 19 are left
        // untouched.
        for (int i = 0; i + blockSize <= length; i += blockSize) {
            inverse = !forEncryption;
            System.arraycopy(in, inOff + i, block, 0, blockSize);
            processBlock();
            System.arraycopy(block, 0, out, outOff + i, blockSize);
        }
    }

    protected void processCbc(byte[] in, int inOff, int length, byte[] out, int outOff) throws Exception {
        for (int i = 0; i + blockSize <= length; i += blockSize) {
            // The input block is copied first so that in-place decryption, with in and out the
            // same array, still keeps the ciphertext for the next block's feedback.
            byte[] c = ByteArrays.copyRange(in, inOff + i, blockSize);
            if (forEncryption) {
                // Encryption XORs the plaintext with the previous ciphertext (or the vector) and
                // then enciphers; the result is both the output and the next feedback.
                for (int j = 0; j < blockSize; j++) block[j] = (byte) (c[j] ^ feedbackRegister[j]);
                inverse = false;
                processBlock();
                System.arraycopy(block, 0, feedbackRegister, 0, blockSize);
                System.arraycopy(block, 0, out, outOff + i, blockSize);
            } else {
                System.arraycopy(c, 0, block, 0, blockSize);
                inverse = true;
                processBlock();
                // Decryption deciphers first, then XORs with the previous ciphertext.
                for (int j = 0; j < blockSize; j++) out[outOff + i + j] = (byte) (block[j] ^ feedbackRegister[j]);
                feedbackRegister = c;
            }
        }
    }

    protected void processCfb(byte[] in, int inOff, int length, byte[] out, int outOff) throws Exception {
        for (int i = 0; i < length; i++) {
            // A new keystream block is made only when position wraps to 0, so calls of 5 and then
            // 11 bytes with blockSize 16 use a single encipherment.
            if (position == 0) encipher(feedbackRegister);
            byte c = in[inOff + i];
            out[outOff + i] = (byte) (c ^ block[position]);
            // The register always takes the ciphertext byte: the output when encrypting, the input
            // when decrypting.
            feedbackRegister[position] = forEncryption ? out[outOff + i] : c;
            position = (position + 1) % blockSize;
        }
    }

    protected void processCfb8(byte[] in, int inOff, int length, byte[] out, int outOff) throws Exception {
        for (int i = 0; i < length; i++) {
            // One full encipherment per byte, of which only block[0] is used; the register then
            // shifts left one byte and takes the ciphertext byte at its end.
            encipher(feedbackRegister);
            byte c = in[inOff + i];
            out[outOff + i] = (byte) (c ^ block[0]);
            System.arraycopy(feedbackRegister, 1, feedbackRegister, 0, blockSize - 1);
            feedbackRegister[blockSize - 1] = forEncryption ? out[outOff + i] : c;
        }
    }

    protected void processOfb(byte[] in, int inOff, int length, byte[] out, int outOff) throws Exception {
        for (int i = 0; i < length; i++) {
            if (position == 0) {
                encipher(feedbackRegister);
                // The keystream block replaces the register, so the stream never depends on the
                // data, and encryption and decryption are the same operation.
                System.arraycopy(block, 0, feedbackRegister, 0, blockSize);
            }
            out[outOff + i] = (byte) (in[inOff + i] ^ feedbackRegister[position]);
            position = (position + 1) % blockSize;
        }
    }

    protected void processOfb8(byte[] in, int inOff, int length, byte[] out, int outOff) throws Exception {
        for (int i = 0; i < length; i++) {
            encipher(feedbackRegister);
            out[outOff + i] = (byte) (in[inOff + i] ^ block[0]);
            System.arraycopy(feedbackRegister, 1, feedbackRegister, 0, blockSize - 1);
            // Feeds back the keystream byte rather than the ciphertext, which is what separates
            // this mode from CFB8.
            feedbackRegister[blockSize - 1] = block[0];
        }
    }

    protected void processFinal(byte[] in, int inOff, int length, byte[] out, int outOff) throws Exception {
        // The final chunk gets no extra step here; it goes through processWithMode like any other
        // data.
        processWithMode(in, inOff, length, out, outOff);
    }
}
