package BelroRio;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * Selects elements of an XML document by a slash path such as "/feed/entry/content/". A step
 * with a prefix matches that qualified name; a step without one matches the local name under any
 * prefix. Prefixes need no declaration. The position counts the selector's moves: a selection
 * moves it once on start, once per node it reads into a table and once at its end.
 */
class XmlNodeSelector {
    private final Element root;
    private int position = 0;

    /**
     * @param context not used
     * @param xml the document
     */
    XmlNodeSelector(Object context, String xml) throws Exception {
        root = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new InputSource(new StringReader(xml))).getDocumentElement();
    }

    int getPosition() {
        return position;
    }

    /**
     * One Hashtable per matching element, in document order: each child element's qualified name
     * maps to a Vector of the children's trimmed texts.
     */
    Vector selectNodes(String path) {
        position++;
        Vector nodes = new Vector();
        for (Element e : select(path)) {
            Hashtable<String, Vector<String>> node = new Hashtable<String, Vector<String>>();
            for (Element c : children(e, "")) {
                if (!node.containsKey(c.getTagName())) node.put(c.getTagName(), new Vector<String>());
                node.get(c.getTagName()).add(c.getTextContent().trim());
            }
            nodes.add(node);
            position++;
        }
        position++;
        return nodes;
    }

    /**
     * The paths of the children named child ("" for all) of the matching elements, as
     * "/root/a[1]/b[2]": indexes are 1-based and counted among siblings of the same qualified name.
     */
    Vector selectPaths(String path, String child) {
        position++;
        Vector paths = new Vector();
        for (Element e : select(path)) {
            for (Element c : children(e, child)) {
                String p = "";
                for (Element a = c; a != root; a = (Element) a.getParentNode()) {
                    int index = 1;
                    for (Node s = a.getPreviousSibling(); s != null; s = s.getPreviousSibling()) {
                        if (s instanceof Element && ((Element) s).getTagName().equals(a.getTagName())) index++;
                    }
                    p = "/" + a.getTagName() + "[" + index + "]" + p;
                }
                paths.add("/" + root.getTagName() + p);
            }
        }
        position++;
        return paths;
    }

    private List<Element> select(String path) {
        List<Element> found = new ArrayList<Element>();
        String[] steps = StringUtils.split(path, true, "/", true);
        if (steps.length > 0 && matches(root, steps[0])) found.add(root);
        for (int i = 1; i < steps.length; i++) {
            List<Element> next = new ArrayList<Element>();
            for (Element e : found) next.addAll(children(e, steps[i]));
            found = next;
        }
        return found;
    }

    private static List<Element> children(Element e, String name) {
        List<Element> list = new ArrayList<Element>();
        for (Node c = e.getFirstChild(); c != null; c = c.getNextSibling()) {
            if (c instanceof Element && (name.length() == 0 || matches((Element) c, name))) list.add((Element) c);
        }
        return list;
    }

    private static boolean matches(Element e, String step) {
        String name = e.getTagName();
        return step.indexOf(':') >= 0 ? name.equals(step) : name.substring(name.indexOf(':') + 1).equals(step);
    }
}
