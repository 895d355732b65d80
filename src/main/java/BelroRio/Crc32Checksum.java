package BelroRio;

import java.util.zip.CRC32;

/**
 * CRC-32, as gzip and zip use it.
 */
class Crc32Checksum implements Checksum
{
	private final CRC32 crc = new CRC32();

	@Override
	public void update(byte[] data, int offset, int length)
	{
		crc.update(data, offset, length);
	}

	@Override
	public int getValue()
	{
		return (int) crc.getValue();
	}
}
