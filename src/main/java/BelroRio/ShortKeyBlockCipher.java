/*
 * Expands the key once, at construction, into a 52-entry short schedule and its inverse, and marks
 * key and IV ready. processBlock runs CipherCore.cryptBlock with the inverse schedule when inverse
 * is set, otherwise with the forward one.
 */
package BelroRio;

class ShortKeyBlockCipher extends BlockCipherBase
{
	private short[] keySchedule = new short[52];
	private short[] decryptionKeys = new short[52];

	ShortKeyBlockCipher(byte[] key, byte[] iv, int mode, int padding)
	{
		super( iv, 8, 8, mode, padding );
		CipherCore.expandKey( key, keySchedule );
		CipherCore.invertKey( keySchedule, decryptionKeys );
		keyInitialized = true;
		ivInitialized = true;
	}

	@Override
	protected void processBlock() throws Exception
	{
		CipherCore.cryptBlock( block, inverse ? decryptionKeys : keySchedule );
	}
}
