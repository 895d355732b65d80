package BelroRio;

class ExtKeyUsageExtension extends SequenceOfBase
{
	public ExtKeyUsageExtension()
	{
		// 48 is the DER SEQUENCE tag.
		tag = 48;
	}

	@Override
	public void encode(DerWriter codec) throws DerException
	{
		DerWriter seqCodec = new DerWriter();
		int i = 0;
		for ( i = 0; i < elements.size(); i++ )
		{
			// Every element must be a KeyPurposeId. Anything else fails with code 222 before the
			// codec is written.
			if ( !( elements.get( i ) instanceof KeyPurposeId ) )
			{
				throw new DerException( 222, "Type validation error in ExtKeyUsage." );
			}
			( ( KeyPurposeId )elements.get( i ) ).encode( seqCodec );
		}
		seqCodec.wrap(tag);
		codec.write( seqCodec.toByteArray() );
	}

    @Override
    protected Asn1Element createElement() {
        return new KeyPurposeId();
    }
}
