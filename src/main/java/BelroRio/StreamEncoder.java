package BelroRio;

import java.io.IOException;
import java.util.zip.Deflater;

/**
 * Deflates the bytes written to it (raw deflate, no zlib header) into a sink.
 */
class StreamEncoder {
   private final Deflater deflater = new Deflater(Deflater.DEFAULT_COMPRESSION, true);
   private final ByteSink sink;
   private final byte[] buffer = new byte[4096];

   StreamEncoder(ByteSink sink) {
      this.sink = sink;
   }

   /**
    * An I/O error comes back as a CompressionException.
    */
   void writeByte(int value) {
      try {
         write(new byte[]{(byte) value}, 0, 1);
      } catch (IOException e) {
         throw new CompressionException(e);
      }
   }

   void write(byte[] data, int offset, int length) throws IOException {
      deflater.setInput(data, offset, length);
      drain(Deflater.NO_FLUSH);
   }

   /**
    * Hands on everything written so far, ending on a byte boundary.
    */
   void flush() throws IOException {
      drain(Deflater.SYNC_FLUSH);
   }

   /**
    * Writes the end of the compressed data.
    */
   void finish() throws IOException {
      deflater.finish();
      drain(Deflater.NO_FLUSH);
      deflater.end();
   }

   private void drain(int mode) throws IOException {
      for (int n; (n = deflater.deflate(buffer, 0, buffer.length, mode)) > 0; ) {
         sink.write(buffer, 0, n);
      }
   }
}
