package BelroRio;

import java.io.IOException;
import java.io.InputStream;

/**
 * Decompressing input stream base class.
 */
public class DecompressingInputStream extends InputStream implements DecompressSource
{

	/**
	 * By default close leaves the wrapped stream open; pass true to have close close it as well.
	 */
	public void setCloseUnderlying(boolean flag)
	{
	        closeUnderlying = flag;
	}

	/**
	 * This constructor always uses a 4096-byte input buffer and a new InflaterBuffer, and it
	 * computes no checksum.
	 */
	public DecompressingInputStream(InputStream input)
	{
	        this.input = input;
	        inflater = new InflaterBuffer();
	        lastRead = 0;

	        // 4096 is the default buffer size.
	        inputBuffer = new byte[4096];

	        closed = false;
	}

	public DecompressingInputStream(InputStream input, InflaterBuffer inflater, int inputBufferSize)
	{
	        this.input = input;
	        this.inflater = inflater;
	        lastRead = 0;
	        inputBuffer = new byte[inputBufferSize];
	        expectedChecksum = 0;

	        closed = false;
	}

	/**
	 * A checksum is kept only when calcChecksum is true. An expectedChecksum of 0 turns off the
	 * check in close.
	 */
	public DecompressingInputStream(
	        InputStream input,
	        InflaterBuffer inflater,
	        int inputBufferSize,
	        int expectedChecksum,
	        boolean calcChecksum)
	{
	        this.input = input;
	        this.inflater = inflater;
	        lastRead = 0;
	        inputBuffer = new byte[inputBufferSize];
	        if (calcChecksum)
	        {
	            checksum = new Crc32Checksum();
	            this.expectedChecksum = expectedChecksum;
	        }

	        closed = false;
	}

	/**
	 * Get the number of bytes available to read.
	 */
	public int available() throws IOException
	{
	        if (closed)
	        {
	            throw new IOException("Input stream was already closed.");
	        }

	        // The result is only 0 or 1. A 1 means more output may follow, not that a read will
	        // not block.
	        if (inflater.isFinished())
	        {
	            return 0;
	        }
	        return 1;
	}

	/**
	 * Close this input stream.
	 */
	public void close() throws IOException
	{
	        if (closed)
	        {
	            return;
	        }

	        // The checksum is checked only at close. A mismatch throws before the wrapped stream
	        // is closed, so closed stays false.
	        if ((expectedChecksum != 0) && (checksum != null) && (expectedChecksum != checksum.getValue()))
	        {
	            throw new CompressionException(127,
	                "The CRC checksum is incorrect.");
	        }
	        // onClose runs only if the decompressor reached its end; closing early skips it.
	        if (inflater.isFinished())
	        {
	            onClose();
	        }
	        if (closeUnderlying)
	        {
	            input.close();
	        }
	        closed = true;
	}

	public void setEofIsEmpty(boolean v)
	{
	        eofIsEmpty = v;
	}

	protected int fill() throws IOException
	{
	        lastRead = input.read(inputBuffer, 0, inputBuffer.length);
	        totalRead += Math.max(lastRead, 0);
	        // With eofIsEmpty and returnZeroOnStall set, end of input is reported as 0 and the
	        // inflater is not told that input ended; read returns 0 and may be called again.
	        if (eofIsEmpty && returnZeroOnStall)
	        {
	            if (lastRead <= 0)
	            {
	                return 0;
	            }
	        }
	        // -1 marks end of input for the inflater. A 0-byte read still hands it an empty
	        // buffer.
	        if (lastRead < 0)
	        {
	            inflater.setEndOfInput();
	        }
	        else if (lastRead > -1)
	        {
	            inflater.setInput(inputBuffer, 0, lastRead);
	        }
	        return lastRead;
	}

	/**
	 * Return the next byte from the uncompressed input stream.
	 */
	public int read() throws java.io.IOException
	{
	        // Read the next byte.
	        if (read(singleByte, 0, 1) > 0)
	        {
	            // The mask maps the byte to 0..255, so a 0xFF byte is not mistaken for the -1 end
	            // marker.
	            return singleByte[0] & 255;
	        }

	        return -1;
	}

	public int read(byte[] b, int off, int len) throws IOException
	{

	        int read = 0;
	        if (closed)
	        {
	            throw new IOException("Input stream was already closed.");
	        }

	        if ((off < 0) || ((off + len) > b.length))
	        {
	            throw new ArrayIndexOutOfBoundsException("Array index out of bounds.");
	        }

	        // The loop inflates and refills input until it gets data, reaches the end, or stalls
	        // with returnZeroOnStall set.
	        for (;;)
	        {
	            read = inflater.inflate(b, off, len);

	            if (checksum != null)
	            {
	                // Update the checksum, if we should.
	                checksum.update(b, off, read);
	            }

	            if (read > 0)
	            {
	                // Got some data.
	                return read;
	            }

	            // NOTE that 0 is a valid read value to accommodate for underlying streams that do
	            // not have accurate available method usage.

			if (inflater.isFinished())
			{
			    // At EOF.
			    return -1;
			}
			else if (!inflater.needsInput())
			{
			    // If not waiting for an input buffer, this is an error.
			    throw new CompressionException(199,
			        "Internal error.");
			}

			// Fill returns the length of available data.
			// 0 if the system cannot provide more data yet, -1 on EOF.
			try
			{
			    // A 0 from fill means the source has nothing yet. Without returnZeroOnStall the
			    // loop tries again instead of returning.
			    if (0 == fill())
			    {
			        if (returnZeroOnStall)
			        {
			            return 0;
			        }
			    }
			}
			catch (CompressionException except)
			{
			    // If there is any uncompressed data, return it before we pass up any exceptions.
			    if (read > 0)
			    {
			        return read;
			    }
			    throw except;
			}
	        }
	}

	public long skip(long value) throws java.io.IOException
	{
	        byte[] buff = new byte[1000];
	        int readValue = 0;
	        long origValue = value;
	        // The skip is read in chunks of at most 1000 bytes, e.g. 2500 takes 1000, 1000 and
	        // 500. It stops early on end or on a zero-length read and returns the count actually
	        // skipped.
	        while ((readValue = read(buff, 0, (int) (value > 1000 ? 1000 : value))) > 0)
	        {
	            value -= readValue;
	            if (value == 0)
	            {
	                return origValue;
	            }
	        }
	        return origValue - value;
	}

	@Override
	public long getTotalRead()
	{
	        // The amount of data actually read from the input stream into the decompressor.
	        return totalRead;
	}

	public void setReturnZeroOnStall(boolean v)
	{
	        returnZeroOnStall = v;
	}

	/** Amount of raw data read from the source. */
	protected long totalRead = 0;

	protected InputStream input;
	protected InflaterBuffer inflater;
	protected int lastRead;
	protected byte[] inputBuffer;
	protected boolean closed;
	protected Checksum checksum = null;
	int expectedChecksum = 0;
	private byte[] singleByte = new byte[1];
	protected boolean closeUnderlying = false;

	private boolean returnZeroOnStall = false;
	private boolean eofIsEmpty = false;

	/** Read a 4-byte int value from the input stream. */
	protected int readLittleEndianInt() throws IOException
	{
	        // These bytes come straight from the wrapped stream, bypassing the inflater, and each
	        // one is added to totalRead.
	        int c;
	        byte[] value = new byte[4];
	        for (int i = 0; i < 4; i++)
	        {
	            c = input.read();
	            ++totalRead;
	            if (c == -1)
	            {
	                throw new IOException("Could not read from underlying input stream.");
	            }
	            value[i] = (byte) c;
	        }

	        return decodeLittleEndian(value, 0, 4);
	}

	/** Decodes a little-endian int of count bytes from the given byte array starting at index. */
	protected int decodeLittleEndian(byte[] value, int index, int count) throws IOException
	{
	        // The highest index is shifted in first, so bytes 01 02 03 04 decode to 0x04030201.
	        int decodedValue = 0;
	        for (int shiftcount = count - 1; shiftcount >= 0; shiftcount--)
	        {
	            decodedValue = (decodedValue << 8) + (value[index + shiftcount] & 255);
	        }

	        return decodedValue;
	}

	/**
	 * Called on close when the decompressor has reached EOF. Does nothing by default.
	 */
	protected void onClose() throws IOException
	{
	}

	/**
	 * The byte is read and dropped; only the count changes, and end of stream counts as a bad
	 * header.
	 */
	protected void readHeaderByte() throws IOException
	{
	        int readValue = input.read();
	        if (readValue == -1)
	        {
	            throw new CompressionException(
	                102, "The header is invalid.");
	        }

	        ++totalRead;
	}

	/**
	 * Bytes the inflater already buffered past the compressed data come first, and the rest are
	 * read from the wrapped stream. Any read failure becomes error 127.
	 */
	protected byte[] readFooter(int footerSize) throws CompressionException
	{
	        byte[] footer = new byte[footerSize];
	        byte[] footerBuffer = inflater.takeBufferedBytes(footerSize);
	        System.arraycopy(footerBuffer, 0, footer, 0, footerBuffer.length);
	        if (footerBuffer.length < footerSize)
	        {
	            try
			{
				// Pull in the rest of the footer.
				for (int i = footerBuffer.length; i < footerSize; ++i)
				{
				    int readValue = input.read();
				    ++totalRead;
				    if (readValue == -1)
				    {
				        // The footer is missing.
				        throw new CompressionException(
				            127,
				            "The footer is truncated or absent.");
				    }
				    footer[i] = (byte) readValue;
				}
			}
			catch (IOException except)
			{
			    throw new CompressionException(
			        127, "The footer is truncated or absent.");
			}
	        }
	        return footer;
	}
}
