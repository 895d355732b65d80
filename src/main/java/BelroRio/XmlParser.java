package BelroRio;

import java.io.StringReader;
import java.util.Vector;
import javax.xml.parsers.SAXParserFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Parses XML text with the JDK's SAX parser and hands the elements, text, whitespace,
 * processing instructions and warnings to the handler, when there is one. During startElement,
 * getAttributes gives the element's attributes. formedNameAsKW is always false.
 */
class XmlParser {
    /** The root element of the document parse read without a handler. */
    XmlElement root;

    /** Asks for tolerant parsing; the JDK's parser takes well-formed XML either way. */
    void setLenient(boolean lenient) {
    }

    private final XmlHandler handler;
    private boolean validating;
    private boolean namespaceAware;
    private Vector<HeaderField> attributes = new Vector<HeaderField>();

    /**
     * @param owner not used
     */
    XmlParser(XmlHandler handler, Object owner) {
        this.handler = handler;
    }

    void setValidating(boolean validating) {
        this.validating = validating;
    }

    void setNamespaceAware(boolean namespaceAware) {
        this.namespaceAware = namespaceAware;
    }

    Vector getAttributes() {
        return attributes;
    }

    /**
     * Without a handler, builds the tree at root instead. Malformed XML throws
     * IllegalArgumentException.
     */
    void parse(String xml) {
        if (handler == null) {
            root = XmlElement.read(xml);
            return;
        }
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setValidating(validating);
        factory.setNamespaceAware(namespaceAware);
        try {
            factory.newSAXParser().parse(new InputSource(new StringReader(xml)), new Events());
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    private class Events extends DefaultHandler {
        @Override
        public void startElement(String uri, String localName, String qName, Attributes atts) {
            attributes = new Vector<HeaderField>();
            for (int i = 0; i < atts.getLength(); i++) attributes.add(new HeaderField(atts.getQName(i), atts.getValue(i)));
            handler.startElement(uri, qName.substring(qName.indexOf(':') + 1), qName, false);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            handler.endElement(uri, qName.substring(qName.indexOf(':') + 1), qName, false);
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            handler.appendText(new String(ch, start, length));
        }

        @Override
        public void ignorableWhitespace(char[] ch, int start, int length) {
            handler.onIgnorableWhitespace(new String(ch, start, length));
        }

        @Override
        public void processingInstruction(String target, String data) {
            handler.onProcessingInstruction(target + " " + data);
        }

        @Override
        public void warning(SAXParseException e) {
            handler.onWarning(e.getLineNumber(), e.getMessage());
        }
    }
}
