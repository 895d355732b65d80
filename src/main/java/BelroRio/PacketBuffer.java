package BelroRio;

/**
 * Collects the payload of a message that spans several packets.
 */
class PacketBuffer extends java.io.ByteArrayOutputStream {
}
