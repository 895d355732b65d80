package BelroRio;

import java.io.IOException;

/**
 * Where an encoder's output goes.
 */
interface ByteSink {
   void write(byte[] buffer, int offset, int length) throws IOException;

   /**
    * With sync flush on, every write is flushed on at once.
    */
   void setSyncFlush(boolean syncFlush);

   void flush() throws IOException;

   void close() throws IOException;
}
