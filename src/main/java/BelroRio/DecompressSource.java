package BelroRio;

/**
 * A decompressing source that counts the compressed bytes it read.
 */
interface DecompressSource
{
	long getTotalRead();
}
