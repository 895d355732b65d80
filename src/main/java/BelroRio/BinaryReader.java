/*
 * Declares reads of booleans, integers of several widths, floating-point values, raw byte runs and
 * charset-decoded strings, with little-endian variants for int, long, float and double; every read
 * may throw IOException.
 */
package BelroRio;

import java.io.IOException;
import java.nio.charset.Charset;

public interface BinaryReader {
   boolean readBoolean() throws IOException;

   int readByte() throws IOException;

   int readShort() throws IOException;

   int readUnsignedShort() throws IOException;

   int readInt() throws IOException;

   long readLong() throws IOException;

   float readFloat() throws IOException;

   double readDouble() throws IOException;

   int readUnsignedByte() throws IOException;

   int readChar() throws IOException;

   int readIntLittleEndian() throws IOException;

   long readLongLittleEndian() throws IOException;

   float readFloatLittleEndian() throws IOException;

   double readDoubleLittleEndian() throws IOException;

   byte[] readBytes(int length) throws IOException;

   String readString(int length, Charset charset) throws IOException;
}
