package BelroRio;

import java.util.Arrays;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

/**
 * A raw-deflate Inflater that keeps its last input, so the bytes past the end of the compressed
 * data can be taken back (a footer, say). Bad or truncated data throws CompressionException.
 */
class InflaterBuffer
{
	private final Inflater inflater = new Inflater(true);
	private byte[] input = new byte[0];
	private int inputEnd;
	private boolean endOfInput;

	boolean isFinished()
	{
		return inflater.finished();
	}

	boolean needsInput()
	{
		return inflater.needsInput();
	}

	void setInput(byte[] data, int offset, int length)
	{
		input = data;
		inputEnd = offset + length;
		inflater.setInput(data, offset, length);
	}

	/**
	 * No more input will come: an inflate that then still needs input throws.
	 */
	void setEndOfInput()
	{
		endOfInput = true;
	}

	int inflate(byte[] buffer, int offset, int length)
	{
		try
		{
			int n = inflater.inflate(buffer, offset, length);
			if (n == 0 && endOfInput && inflater.needsInput() && !inflater.finished())
			{
				throw new CompressionException(127, "The compressed data is truncated.");
			}
			return n;
		}
		catch (DataFormatException e)
		{
			throw new CompressionException(e);
		}
	}

	/**
	 * Up to count of the input bytes the inflater has not used, which are then used up.
	 */
	byte[] takeBufferedBytes(int count)
	{
		int start = inputEnd - inflater.getRemaining();
		byte[] taken = Arrays.copyOfRange(input, start, start + Math.min(count, inflater.getRemaining()));
		inflater.setInput(input, start + taken.length, inputEnd - start - taken.length);
		return taken;
	}
}
