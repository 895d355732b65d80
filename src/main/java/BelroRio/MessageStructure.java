package BelroRio;

class MessageStructure extends Asn1Structure
{
	MessageHeader header = new MessageHeader();
	MessageBody body = new MessageBody();
	MessageTrailer trailer;

	public MessageStructure()
	{
		tag = 48;
		trailer = new MessageTrailer();
	}

	public MessageStructure( TrailerConfig isInitialized )
	{
		tag = 48;
		trailer = new MessageTrailer( isInitialized );
	}

	@Override
	public void encode(BerCodec codec) throws BerException
	{
		// Encodes header, body and trailer in that order inside one SEQUENCE (tag 48).
		BerCodec seqCodec = new BerCodec();
		header.encode( seqCodec );
		body.encode( seqCodec );
		trailer.encode( seqCodec );
		seqCodec.wrapTag( tag );
		codec.append( seqCodec.toBytes() );
	}

	@Override
	protected int parse( byte[] data, int idx )
	{
		// Each part decodes from the offset the previous one returned. The first part left
		// unparsed stops decoding, and its offset is returned.
		int len = header.decode( data, idx );
		
		if ( !header.parsed )
		{
			return len;
		}
		len = body.decode( data, len );
		
		if ( !body.parsed )
		{
			return len;
		}
		len = trailer.decode( data, len );
		
		if ( !trailer.parsed )
		{
			return len;
		}
		return parseRemaining( data, len );
	}
}
