/*
 * OutputStream that feeds written bytes through a StreamEncoder into a ByteSink built on the
 * wrapped stream. writeHeader and writeTrailer are empty hooks. The header is written once, either
 * before the first write or at close if nothing was written, and the trailer is written at close
 * after the encoder finishes.
 */
package BelroRio;

import java.io.IOException;
import java.io.OutputStream;

class EncodedOutputStream extends OutputStream {
   protected StreamEncoder encoder = null;
   protected ByteSink sink = null;
   protected boolean headerWritten = false;
   boolean closed = true;

   public EncodedOutputStream() {
      // The no-argument form leaves sink and encoder null, so both must be set before any write,
      // flush or close.
      this.sink = null;
      this.encoder = null;
      this.closed = false;
   }

   public EncodedOutputStream(OutputStream stream) {
      this.sink = new OutputStreamByteSink(stream, null);
      this.encoder = new StreamEncoder(this.sink);
      this.headerWritten = false;
      this.closed = false;
   }

   void setSyncFlush(boolean syncFlush) {
      // A missing sink makes this call do nothing.
      if (this.sink != null) {
         this.sink.setSyncFlush(syncFlush);
      }

   }

   void writeByte(int value) {
      // Goes straight to the encoder, skipping the closed check and the header write that write
      // performs.
      this.encoder.writeByte(value);
   }

   protected void writeHeader() throws IOException {
   }

   protected void writeTrailer() throws IOException {
   }

   @Override
   public void write(int value) throws IOException {
      // Only the low eight bits of value are kept.
      byte[] single = new byte[]{(byte)value};
      this.write(single, 0, 1);
   }

   @Override
   public void write(byte[] buffer) throws IOException {
      this.write(buffer, 0, buffer.length);
   }

   @Override
   public void write(byte[] buffer, int offset, int length) throws IOException {
      if (this.closed) {
         throw new IOException("Output stream was already closed.");
      } else if (offset >= 0 && offset + length <= buffer.length) {
         if (!this.headerWritten) {
            this.writeHeader();
            this.headerWritten = true;
         }

         this.encoder.write(buffer, offset, length);
      } else {
         throw new ArrayIndexOutOfBoundsException("Array index out of bounds.");
      }
   }

   @Override
   public void close() throws IOException {
      if (!this.closed) {
         // The sink is closed even when a step before it throws.
         try {
            // An empty stream still gets a header and a trailer.
            if (!this.headerWritten) {
               this.writeHeader();
            }

            this.encoder.finish();
            this.writeTrailer();
            this.sink.flush();
         } finally {
            this.sink.close();
            this.closed = true;
         }
      }
   }

   @Override
   public void flush() throws IOException {
      if (this.closed) {
         throw new IOException("Output stream was already closed.");
      } else {
         this.encoder.flush();
         this.sink.flush();
      }
   }
}
