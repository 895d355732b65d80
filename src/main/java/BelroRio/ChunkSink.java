package BelroRio;

/** Takes the content of a segmented element as it arrives. */
interface ChunkSink {
    void write(byte[] buf, int offset, int length);
}
