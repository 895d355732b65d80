package BelroRio;

/**
 * A running checksum; its value is the 32 bits as an int.
 */
interface Checksum
{
	void update(byte[] data, int offset, int length);

	int getValue();
}
