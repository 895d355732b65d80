/*
 * Encodes and decodes a structure made of a header, a body and a trailer, with each part handling
 * its own bytes. Encoding writes the three parts in order into a scratch buffer, wraps that under
 * the tag set by both constructors and appends the result to the caller's buffer. Decoding parses
 * the parts in the same order and stops early when any part is not yet complete.
 */
package BelroRio;

class DigestBuilder extends DerElement
{
    MessageHeader headerPart = new MessageHeader();

    MessageBody bodyPart = new MessageBody();

    MessageTrailer trailerPart;

    public DigestBuilder()
    {
        tag = 48;
        trailerPart = new MessageTrailer();
    }

    public DigestBuilder( TrailerConfig config )
    {
        tag = 48;
        trailerPart = new MessageTrailer( config );
    }

    @Override
    public void encode( DerBuffer buffer )
        throws CompressionException
    {
        DerBuffer mb = new DerBuffer();
        headerPart.encode( mb );
        bodyPart.encode( mb );
        trailerPart.encode( mb );
        mb.wrapWithTag( tag );
        buffer.append( mb.toByteArray() );
    }

    @Override
    protected int decode( byte[] buffer,
                                    int offset )
    {
        // Each parse call takes the offset returned by the one before it, so a part that did not
        // finish returns its own position and the later parts are not tried. finishDecode runs
        // only once all three parts report complete.
        int readCount = headerPart.parse( buffer,
                                      offset );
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

        return finishDecode( buffer,
                                 readCount );
    }
}
