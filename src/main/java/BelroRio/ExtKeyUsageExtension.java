/*
 * Encodes a DER SEQUENCE (tag 48) of KeyPurposeId elements. Each element is type-checked and
 * encoded into a temporary buffer, which is then wrapped with the tag and appended to the caller's
 * codec.
 */
package BelroRio;

class ExtKeyUsageExtension extends SequenceOfBase
{
	public ExtKeyUsageExtension()
	{
		tag = 48;
	}

	@Override
	public void encode(DerBuffer codec) throws CompressionException
	{
		DerBuffer seqCodec = new DerBuffer();
		for ( int i = 0; i < elements.size(); i++ )
		{
			if ( !( elements.get( i ) instanceof KeyPurposeId ) )
			{
				throw new CompressionException( 222, "Type validation error in ExtKeyUsage." );
			}
			( ( KeyPurposeId )elements.get( i ) ).encode( seqCodec );
		}
		seqCodec.wrapWithTag(tag);
		codec.append( seqCodec.toByteArray() );
	}

    @Override
    protected DerElement createElement() {
        return new KeyPurposeId();
    }
}
