/*
 * Passes each write straight to the wrapped stream, feeds the same bytes to the optional checksum,
 * and flushes after every write once setSyncFlush(true) is called.
 */
package BelroRio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * A ByteSink writing to a stream; the checksum, when given, is updated with every byte written.
 */
class OutputStreamByteSink implements ByteSink {
   private final OutputStream stream;
   private final Checksum checksum;
   private boolean syncFlush;

   OutputStreamByteSink(OutputStream stream, Checksum checksum) {
      this.stream = stream;
      this.checksum = checksum;
   }

   @Override
   public void write(byte[] buffer, int offset, int length) throws IOException {
      stream.write(buffer, offset, length);
      // The checksum is updated only after the stream write returns, so a write that throws leaves
      // it unchanged.
      if (checksum != null) {
         checksum.update(buffer, offset, length);
      }
      if (syncFlush) {
         stream.flush();
      }
   }

   @Override
   public void setSyncFlush(boolean syncFlush) {
      this.syncFlush = syncFlush;
   }

   @Override
   public void flush() throws IOException {
      stream.flush();
   }

   @Override
   public void close() throws IOException {
      stream.close();
   }
}
