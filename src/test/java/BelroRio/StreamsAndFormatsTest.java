package BelroRio;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Vector;

import org.junit.jupiter.api.Test;

class StreamsAndFormatsTest {
    /** A primitive content streamed over two calls, then a constructed one that arrives whole. */
    @Test
    void octetStringSinkGetsEachContentByteOnce() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ChunkedOctetString primitive = new ChunkedOctetString(out::write);
        assertEquals(6, primitive.parse(new byte[]{4, 10, 1, 2, 3, 4}, 0));
        assertEquals(6, primitive.parse(new byte[]{5, 6, 7, 8, 9, 10, 4, 2, 11, 12}, 0));
        assertArrayEquals(new byte[]{1, 2, 3, 4, 5, 6, 7, 8, 9, 10}, out.toByteArray());

        out.reset();
        ChunkedOctetString constructed = new ChunkedOctetString(out::write);
        assertEquals(2, constructed.parse(new byte[]{0x24, 8, 4, 2, 1, 2, 4}, 0));
        assertEquals(8, constructed.parse(new byte[]{4, 2, 1, 2, 4, 2, 3, 4}, 0));
        assertArrayEquals(new byte[]{1, 2, 3, 4}, out.toByteArray());
        assertTrue(constructed.complete);
    }

    /** Each caller of forContext keeps its own context; indented XML under the start tag reads. */
    @Test
    void xmlFormatReadsIntoItsOwnContext() throws Exception {
        PropertyBag first = new PropertyBag(), second = new PropertyBag();
        first.setObject("format", "xml");
        second.setObject("format", "xml");
        DataFormat format = DataFormat.forContext(first);
        DataFormat.forContext(second);
        byte[] xml = "<StartTag>\n  <a>x</a>\n</StartTag>".getBytes(StandardCharsets.UTF_8);
        format.read(new InputStreamReader(new ByteArrayInputStream(xml), StandardCharsets.UTF_8));
        assertEquals("x", first.getParameters().getValue("a#1"));
        assertEquals(Arrays.asList("*"), first.getColumns());
    }

    @Test
    void literalIsWrittenAsQuotedString() {
        LiteralNode lit = new LiteralNode();
        lit.source = new LiteralNode.Source("<p>a \"b\"</p>");
        lit.start = 3;
        lit.end = 8;
        assertEquals("\"a \\\"b\\\"\"", new DefaultSourceWriter().appendLiteral(lit).toString());
    }

    @Test
    void headerBlockSkipsTableSizeUpdate() {
        Vector fields = assertTimeoutPreemptively(Duration.ofSeconds(5),
            () -> HeadersFrame.decodeHeaders(new byte[]{0x20, (byte) 0x82}, 0, 2, new HpackHeaderTable()));
        assertEquals(1, fields.size());
        assertEquals(":method", ((HeaderField) fields.get(0)).getName());
    }

    /** Input that ends mid-stream fails, unless eofIsEmpty and returnZeroOnStall are both on. */
    @Test
    void inflatingStopsAtEndOfInput() {
        DecompressingInputStream eofIsEmpty = new DecompressingInputStream(new ByteArrayInputStream(new byte[0]));
        eofIsEmpty.setEofIsEmpty(true);
        assertTimeoutPreemptively(Duration.ofSeconds(5), () -> assertThrows(CompressionException.class, eofIsEmpty::read));

        DecompressingInputStream eofIsEnd = new DecompressingInputStream(new ByteArrayInputStream(new byte[0]));
        eofIsEnd.setReturnZeroOnStall(true);
        eofIsEnd.setEofIsEmpty(false);
        assertThrows(CompressionException.class, eofIsEnd::read);
    }
}
