/*
 * Declares the output operations a protocol writer must offer: numeric codes or tags with text or
 * values, name-value pairs, flag arrays, a header record, and binary blocks. Every method is void,
 * so a caller gets nothing back from any write.
 */
package BelroRio;

public interface ProtocolWriter {
    void writeCodeAndText(int code, String text);
    void writeNamedEntry(String prefix, int code, String text);
    void writeTagAndText(int tag, String text);
    void writeCode(int code);
    void writeCodeAndValue(int code, String value);
    void writeNameValue(String name, String value);
    void writeTriple(int code, String first, String second);
    void writeFlags(String name, boolean[] flags);
    void writeHeader(String version, String mime, String name, String hash, String date, boolean endOfSegment);
    void writeBlock(byte[] block, String key, String format, String extra, boolean[] flags);
    void writeText(String text);
    void writeCodeOnly(int code);
    void writeNamedTag(String prefix, int code, String text);
    void writeLongBlock(int code, long value, int count, byte[] data);
}
