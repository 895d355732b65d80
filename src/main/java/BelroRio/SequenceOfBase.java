/*
 * Decodes a DER SEQUENCE OF by parsing elements made by createElement one after another up to the
 * content end, and throws CompressionException 222 when an element is incomplete.
 */
package BelroRio;

import java.util.ArrayList;
import java.util.List;

/** A SEQUENCE OF elements that createElement makes while decoding. */
abstract class SequenceOfBase extends DerElement {
    List<DerElement> elements = new ArrayList<DerElement>();

    protected abstract DerElement createElement();

    @Override
    protected int decode(byte[] buf, int offset) {
        int end = offset + decodedLength;
        // When the content runs past the buffer, returns the start offset without reading any
        // element.
        if (end > buf.length) return offset;
        while (offset < end) {
            DerElement e = createElement();
            offset = e.parse(buf, offset);
            if (!e.complete) throw new CompressionException(222, "Bad element in a SEQUENCE OF.");
            elements.add(e);
        }
        return finishDecode(buf, end);
    }
}
