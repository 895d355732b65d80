package BelroRio;

/**
 * Message of type 48 built from a header, a body and a trailer.
 */
class DigestBuilder extends TdsMessage
{
    MessageHeader headerPart = new MessageHeader();

    MessageBody bodyPart = new MessageBody();

    MessageTrailer trailerPart;

    public DigestBuilder()
    {
        messageType = 48;
        trailerPart = new MessageTrailer();
    }

    public DigestBuilder( MessageLog loggedMessages )
    {
        messageType = 48;
        trailerPart = new MessageTrailer( loggedMessages );
    }

    @Override
    public void write( MessageBuffer buffer )
        throws EncodingException
    {
        // The parts go to a scratch buffer in header, body, trailer order before the type is
        // written. read expects the same order.
        MessageBuffer mb = new MessageBuffer();
        headerPart.write( mb );
        bodyPart.write( mb );
        trailerPart.write( mb );
        mb.writeType( messageType );
        buffer.append( mb.toByteArray() );
    }

    @Override
    protected int read( byte[] buffer,
                                    int offset )
    {
        // Stops at the first incomplete part and returns the offset it reached, so later parts are
        // parsed only after earlier ones are complete.
        int newOffset = offset;

        int readCount = headerPart.parse( buffer,
                                      newOffset );
        if( !headerPart.complete )
        {
            return readCount;
        }

        readCount = bodyPart.parse( buffer,
                                readCount );
        if( !bodyPart.complete )
        {
            return readCount;
        }

        readCount = trailerPart.parse( buffer,
                                   readCount );
        if( !trailerPart.complete )
        {
            return readCount;
        }

        return readRemaining( buffer,
                                 readCount );
    }
}
