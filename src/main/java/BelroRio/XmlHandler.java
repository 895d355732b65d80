package BelroRio;

/**
 * Receives the events of an XmlParser. localName is qName without its prefix.
 */
interface XmlHandler {
    void startElement(String uri, String localName, String qName, boolean formedNameAsKW);

    void endElement(String uri, String localName, String qName, boolean formedNameAsKW);

    /** Text of the element being read; it may come in several pieces. */
    void appendText(String text);

    void onIgnorableWhitespace(String ws);

    void onProcessingInstruction(String text);

    void onWarning(int line, String message);

    void onComment(String text);

    void onCdata(String text);

    void onEntityRef(String name);

    void onEntityDeclaration(String name, String value);

    void onDoctype(String name, String value);

    void onAttributes(String keyCount, String[] attrs);
}
