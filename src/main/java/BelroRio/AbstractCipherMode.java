/*
 * Shared driver for a block cipher's modes of operation. processBytes checks array bounds, trims
 * the length to whole blocks unless the mode code is 3 or 4, and hands off to processWithMode,
 * which picks an abstract per-mode method by the integer mode code. Mode code 5 goes through
 * processBuffered instead: it holds back up to two blocks in pendingBuffer and sends only the
 * blocks before them to processEcb. Once finalized is set, processBytes routes every call to
 * processFinal.
 */
package BelroRio;

abstract class AbstractCipherMode implements CipherMode {
   protected boolean forEncryption = false;
   protected boolean initialized = false;
   protected int blockSize = 0;
   protected int keyBits = 0;
   protected int feedbackSize = 0;
   protected byte[] feedbackRegister = null;
   protected byte[] initialVector = null;
   protected int mode = 2;
   protected int outputMultiplier = 1;
   protected boolean finalized = false;
   protected byte[] pendingBuffer = null;
   protected int pendingLength = 0;

   protected AbstractCipherMode(byte[] iv, int blockSize, int keyBits, int mode, int outputMultiplier, int feedbackSize) {
      this.blockSize = blockSize;
      this.keyBits = keyBits;
      this.feedbackSize = feedbackSize;
      this.mode = mode;
      this.outputMultiplier = outputMultiplier;
      // The IV is cloned, so later changes to the caller's array do not reach this object.
      this.initialVector = iv != null ? iv.clone() : null;
      this.feedbackRegister = new byte[this.blockSize];
      // Two blocks of room covers processBuffered's rule that pendingLength never exceeds 2 *
      // blockSize after a call.
      this.pendingBuffer = new byte[this.blockSize * 2];
      this.pendingLength = 0;
   }

   public int processBytes(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception {
      if (input.length < inputOffset + length) {
         throw new Exception("Input offset and length combination goes beyond bounds of array.");
      } else if (output.length < outputOffset + length) {
         throw new Exception("Output offset and length combination goes beyond bounds of array.");
      } else {
         if (this.finalized) {
            this.processFinal(input, inputOffset, length, output, outputOffset);
         } else {
            // block modes only handle whole blocks; stream-like modes take any length
            if (this.mode != 4 && this.mode != 3) {
               // Example: blockSize 16 and length 40 give 32. The last 8 bytes are neither
               // processed nor counted, and the smaller return value tells the caller so.
               length = length / this.blockSize * this.blockSize;
            }

            length = this.processWithMode(input, inputOffset, length, output, outputOffset);
         }

         // In the finalized branch this is the caller's untrimmed length; otherwise it is what
         // processWithMode returned.
         return length;
      }
   }

   public int processWithMode(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception {
      if (this.mode == 2) {
         this.processCbc(input, inputOffset, length, output, outputOffset);
      } else if (this.mode == 1) {
         this.processEcb(input, inputOffset, length, output, outputOffset);
      } else if (this.mode == 3) {
         // A feedback size of exactly 8 selects the dedicated variant; any other size uses the
         // general one.
         if (this.feedbackSize == 8) {
            this.processCfb8(input, inputOffset, length, output, outputOffset);
         } else {
            this.processCfb(input, inputOffset, length, output, outputOffset);
         }
      } else if (this.mode == 4) {
         if (this.feedbackSize == 8) {
            this.processOfb8(input, inputOffset, length, output, outputOffset);
         } else {
            this.processOfb(input, inputOffset, length, output, outputOffset);
         }
      } else if (this.mode == 5) {
         // Only this mode can report fewer bytes than it was given. Codes 1 to 4 return length
         // unchanged, and a code outside 1 to 5 writes nothing.
         length = this.processBuffered(input, inputOffset, length, output, outputOffset);
      }

      return length;
   }

   protected int processBuffered(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception {
      int processed = 0;

      // keep at most two blocks pending, process everything before them
      for(processed = 0; this.pendingLength + length - processed > 2 * this.blockSize; processed += this.blockSize) {
         ;
      }

      if (processed > 0) {
         byte[] combined = new byte[this.pendingLength + length];
         System.arraycopy(this.pendingBuffer, 0, combined, 0, this.pendingLength);
         System.arraycopy(input, inputOffset, combined, this.pendingLength, length);
         this.processEcb(combined, 0, processed, output, outputOffset);
         this.pendingLength = combined.length - processed;
         System.arraycopy(combined, processed, this.pendingBuffer, 0, this.pendingLength);
      } else {
         System.arraycopy(input, inputOffset, this.pendingBuffer, this.pendingLength, length);
         this.pendingLength += length;
      }

      return processed;
   }

   protected abstract void processCbc(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception;

   protected abstract void processEcb(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception;

   protected abstract void processCfb(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception;

   protected abstract void processCfb8(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception;

   protected abstract void processOfb(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception;

   protected abstract void processOfb8(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception;

   protected abstract void processFinal(byte[] input, int inputOffset, int length, byte[] output, int outputOffset) throws Exception;
}
