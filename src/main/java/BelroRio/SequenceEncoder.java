/*
 * DER SEQUENCE, tag 48, of three fixed sub-elements. encode writes them in order into a scratch
 * buffer, wraps it with the tag and appends it. decode parses them in the same order, stopping at
 * the first incomplete one and returning the offset reached.
 */
package BelroRio;

class SequenceEncoder extends DerElement
  {
    LeadingDerElement firstElement = new LeadingDerElement();
    MiddleDerElement secondElement = new MiddleDerElement();
    TrailingDerElement thirdElement = new TrailingDerElement();

    public SequenceEncoder()
    {
      tag = 48;
    }

    @Override
    public void encode(DerBuffer buf)
      throws CompressionException
    {
      DerBuffer encBuffer = new DerBuffer();

      firstElement.encode(encBuffer);
      secondElement.encode(encBuffer);
      thirdElement.encode(encBuffer);

      // Wrapping only after all three are encoded lets the header length cover the full content.
      encBuffer.wrapWithTag(tag);
      buf.append(encBuffer.toByteArray());
    }

    @Override
    protected int decode(byte[] buf, int offset)
    {
      // Each parse starts at the offset the previous one returned, so the order must match encode.
      int newOffset = firstElement.parse(buf,offset);
      if(!firstElement.complete) return newOffset;
      newOffset = secondElement.parse(buf,newOffset);
      if(!secondElement.complete) return newOffset;
      newOffset = thirdElement.parse(buf,newOffset);
      if(!thirdElement.complete) return newOffset;
      return finishDecode(buf,newOffset);
    }
  }
