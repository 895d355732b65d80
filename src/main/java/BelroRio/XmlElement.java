/*
 * Wraps a DOM element and, at construction, the whole tree of its child elements, so callers walk
 * children by index or by unprefixed name. read parses a string with a namespace-aware JDK builder
 * that leaves entity references unexpanded and turns any failure into IllegalArgumentException.
 */
package BelroRio;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/** An element of a parsed XML tree: its name (without prefix), text and child elements. */
class XmlElement {
    private final Element element;
    /**
     * Holds element children only, so text and comment nodes never shift the indexes that getChild
     * uses.
     */
    private final List<XmlElement> children = new ArrayList<XmlElement>();

    XmlElement(Element element) {
        this.element = element;
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) children.add(new XmlElement((Element) n));
        }
    }

    /** The root element of xml; malformed XML throws IllegalArgumentException. */
    static XmlElement read(String xml) {
        try {
            DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
            f.setNamespaceAware(true);
            f.setExpandEntityReferences(false);
            return new XmlElement(f.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement());
        } catch (Exception e) {
            throw new IllegalArgumentException(e.getMessage(), e);
        }
    }

    /**
     * Drops everything up to the first colon; a name without one is compared whole, since indexOf
     * gives -1 and substring then starts at 0.
     */
    public boolean isNamed(String name) {
        String n = element.getLocalName() != null ? element.getLocalName() : element.getTagName();
        return n.substring(n.indexOf(':') + 1).equals(name);
    }

    /** The first child element with this name, or null. */
    public XmlElement findChild(String name) {
        for (XmlElement c : children) if (c.isNamed(name)) return c;
        return null;
    }

    public String getText() {
        return element.getTextContent();
    }

    public int childCount() {
        return children.size();
    }

    public XmlElement getChild(int i) {
        return children.get(i);
    }
}
