package BelroRio;

/**
 * OCTET STRING (tag 4) whose content may arrive in segments. When a sink is set, the bytes go to
 * it instead of into value.
 */
class ChunkedOctetString extends DerElement
{
  int bytesWritten;
  ChunkSink sink = null;

  public ChunkedOctetString()
  {
    tag = 4;
    bytesWritten = 0;
  }

  public ChunkedOctetString(ChunkSink sink)
  {
    tag = 4;
    this.sink = sink;
    bytesWritten = 0;
  }

  @Override
  public void encode(DerBuffer buf) throws CompressionException
  {
    // An empty value emits only the tag with the constructed bit 0x20 set, not the primitive
    // encoding.
    if (value.length == 0)
    {
      DerBuffer tagbuf = new DerBuffer();
      tagbuf.setConstructed(false);
      tagbuf.writeTag(tag | 0x20);
      buf.append(tagbuf.toByteArray());
    }
    else
      super.encode(buf);
  }

  @Override
  protected int decode(byte[] buf, int offset)
  {
    if (chunked)
    {
      // Segment headers are decoded in turn. On an incomplete header, the offset before it is
      // returned so the header is read again on the next call.
      while (!finished)
      {
        headerDecoded = false;
        int offset2 = decodeHeader(buf,offset);
        // Set back to true so a later call resumes in this loop.
        chunked = true;
        if(finished) break;
        if(!headerDecoded)
        {
          headerDecoded = true;
          return offset;
        }
        if(finished) break;

        // Waits for more data unless the segment body and at least one further byte are present.
        if (decodedTag <= 0 || offset2 + decodedLength >= buf.length)
        {
          return offset;
        }

        if (sink != null)
        {
          sink.write(buf, offset2, decodedLength);
        }
        else
        {
          // Without a sink, segment bodies are appended to value in arrival order.
          byte[] prev = ByteArrays.copyOf(value);
          value = new byte[prev.length + decodedLength];
          System.arraycopy(prev, 0, value, 0, prev.length);
          System.arraycopy(buf, offset2, value, prev.length, decodedLength);
        }

        offset = offset2 + decodedLength;
      }
    }
    else if (headerDecoded && offset + decodedLength - bytesWritten <= buf.length)
    {
      // Constructed definite form. Segments sit inside the outer length, and decoding ends at its
      // end even if a segment was cut short.
      if ((decodedTag & 0x20) == 32)
      {
        int len = offset + decodedLength;
        while(!finished && offset < len)
        {
          headerDecoded = false;
          int offset2 = decodeHeader(buf,offset);
          if(finished) break;

          if(offset2 > len) break;
          if(!headerDecoded)
          {
            headerDecoded = true;
            break;
          }

          if (decodedTag <= 0 || offset2 + decodedLength > buf.length)
          {
            break;
          }

          if (sink != null)
          {
            sink.write(buf, offset2, decodedLength);
          }
          else
          {
            byte[] prev = ByteArrays.copyOf(value);
            value = new byte[prev.length + decodedLength];
            System.arraycopy(prev, 0, value, 0, prev.length);
            System.arraycopy(buf, offset2, value, prev.length, decodedLength);
          }

          offset = offset2 + decodedLength;
        }

        finished = true;
        return finishDecode(buf, len);
      }

      // Primitive form with the whole content, or the rest of a streamed one, present.
      if (sink != null)
      {
        sink.write(buf, offset, decodedLength - bytesWritten);
      }
      else
      {
        value = ByteArrays.copyRange(buf, offset, decodedLength);
      }
      offset += decodedLength - bytesWritten;
    }
    else
    {
      // The content is only partly present. With a sink it is streamed across calls: for length 10
      // with 4 bytes here, 4 are written now and a later call writes the other 6. Without a sink,
      // or in the constructed form, whose segment headers are no content, it waits for all of it.
      if(!headerDecoded || sink == null || (decodedTag & 0x20) == 32)
      {
        //Haven't been started yet
        return offset;
      }

      //Started but not finished, write chunks 
      int avail = Math.min(decodedLength - bytesWritten, buf.length - offset);
      sink.write(buf, offset, avail);
      offset += avail;
      bytesWritten += avail;
      if(bytesWritten < decodedLength)
      {
        //Need more data
        return offset;
      }
    }

    return finishDecode(buf,offset);
  }
}
