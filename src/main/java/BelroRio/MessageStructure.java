/*
 * Models a DER SEQUENCE (tag 48) of header, body and trailer, encoded and parsed in that order.
 * Decoding stops at the first part whose complete flag stays false and returns the offset reached;
 * finishDecode runs only once all three parts are complete.
 */
package BelroRio;

class MessageStructure extends DerElement
{
	MessageHeader header = new MessageHeader();
	MessageBody body = new MessageBody();
	MessageTrailer trailer;

	public MessageStructure()
	{
		tag = 48;
		trailer = new MessageTrailer();
	}

	public MessageStructure( TrailerConfig config )
	{
		tag = 48;
		trailer = new MessageTrailer( config );
	}

	@Override
	public void encode(DerBuffer codec) throws CompressionException
	{
		DerBuffer seqCodec = new DerBuffer();
		header.encode( seqCodec );
		body.encode( seqCodec );
		trailer.encode( seqCodec );
		seqCodec.wrapWithTag( tag );
		codec.append( seqCodec.toByteArray() );
	}

	@Override
	protected int decode( byte[] data, int idx )
	{
		int offset = header.parse( data, idx );
		
		if ( !header.complete )
		{
			return offset;
		}
		offset = body.parse( data, offset );
		
		if ( !body.complete )
		{
			return offset;
		}
		offset = trailer.parse( data, offset );
		
		if ( !trailer.complete )
		{
			return offset;
		}
		return finishDecode( data, offset );
	}
}
