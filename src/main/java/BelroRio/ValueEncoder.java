package BelroRio;

import java.nio.charset.StandardCharsets;

/**
 * Encodes a persisted value for a connection string: Base64 of its UTF-8 bytes.
 */
public class ValueEncoder
{
	public static String encode(String value)
	{
		return StringUtils.encode(value.getBytes(StandardCharsets.UTF_8));
	}
}
