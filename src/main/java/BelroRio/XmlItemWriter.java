/*
 * Reads an XML document into the current context's property bag and writes the context's
 * parameters back out as XML. read loads the whole reader into a string and parses it. The parser
 * calls startElement, appendText and endElement, which number repeated element names as name#1,
 * name#2 and store each element's text and attributes under those keys. write selects parameter
 * names, optionally by a prefix, and emits one element per value inside a root tag, while also
 * recording name and value cells in buffer. reset must run first because it creates the buffer and
 * key counts that both paths use.
 */
package BelroRio;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Hashtable;
import java.util.Vector;

class XmlItemWriter extends DataFormat implements XmlHandler {

    /**
     * Pairs of a literal character and its entity, stepped through two at a time; decoding tries
     * them in this order.
     */
    private static String[] xmlEntities = {
            "<", "&lt;",
            ">", "&gt;",
            "\"", "&quot;",
            "'", "&apos;",
            "&", "&amp;"
    };

    /**
     * The characters escapeXml searches for, each with a pair in xmlEntities.
     */
    private static char[] xmlSpecialChars = {'<', '>', '"', '\'', '&'};
    /**
     * Holds the latest exception caught in a parser callback, which read throws after parsing.
     */
    private Exception error;
    /**
     * Counts occurrences of each element name across the whole document, giving the #n suffix of
     * stored keys.
     */
    private Hashtable keyCounts;
    /**
     * While reading, holds the text of the element being read and is null after an end tag; during
     * write it collects the table cells instead.
     */
    protected StringBuffer buffer;
    /**
     * Created anew for each read; startElement takes the current element's attributes from it.
     */
    XmlParser parser;

    @Override
    public void reset() {
        buffer = new StringBuffer();
        error = null;
        parser = null;
        keyCounts = new Hashtable();
    }

    @Override
    public void read(InputStreamReader reader) throws ExcelException {
        requireContext();

        parser = new XmlParser(this, new Object());
        parser.setValidating(false);
        parser.setNamespaceAware(false);

        // read data from the reader
        char[] data = new char[1024];
        int count = 0;
        StringBuffer content = new StringBuffer();

        try {
            // Reads in 1024-char chunks until read returns -1, collecting the entire document
            // before any parsing.
            while ((count = reader.read(data, 0, 1024)) > 0) {
                content.append(data, 0, count);
            }
        } catch (Exception e) {
            // Any read failure is reported with a fixed message, and the original exception is not
            // attached.
            throw new ExcelException("rsb:read", "Unable to read from the file.");
        }

        // process content from reader
        parser.parse(content.toString());

        // Handler callbacks cannot throw checked exceptions, so startElement and endElement park
        // failures in error and they surface here. Commit happens only when none occurred.
        if (error != null) {
            throw new ExcelException("rsb:read", error.getMessage());
        }

        getContext().commit();
    }

    @Override
    public void write(OutputStreamWriter writer) throws ExcelException {
        String[] keys = null;
        requireContext();

        ParameterSet params = getContext().getParameters();

        try {
            String prefix = params.getValue("prefix");

            // With no prefix, every parameter name is written.
            if (prefix == null || prefix.equals("")) {
                keys = params.getNames();
            } else {
                // A prefix without a colon is widened, so abc selects names matching abc:*.
                if (prefix.indexOf(':') == -1) {
                    prefix += ":*";
                }
                keys = params.getNamesMatching(prefix);
            }


            StringBuffer xml = new StringBuffer();

            buffer.append("<table>");
            for (int i = 0; i < keys.length; ++i) {
                String key = keys[i];
                String val = "";
                buffer.append("<tr>");
                int count = params.getValueCount(key);

                // A multi-valued name is written once per value under the keys name#1 through
                // name#count; a single value uses the plain key.
                if (count > 1) {
                    for (int j = 0; j < count; j++) {
                        key = keys[i] + "#" + (j+1);
                        val = params.getValue(key);
                        appendElement(xml, key, val);
                    }
                } else{
                    val = params.getValue(key);
                    appendElement(xml, key, val);
                }

                buffer.append("</tr>");
            }

            buffer.append("</table>");
            writer.write("<" + getRootTag() + ">");
            writePreamble(writer);
            writer.write(xml.toString());
            writer.write("</" + getRootTag() + ">");

        } catch (Exception e) {
            // Any failure, including one from the writer, is reported with the same generic
            // message.
            throw new ExcelException("rsb:write", "Unable to write to file.");
        }
    }

    /**
     * Hook for subclasses, written right after the opening root tag; it writes nothing by default.
     */
    protected void writePreamble(OutputStreamWriter writer) throws ExcelException, IOException {
    }

    /**
     * Subclasses return true to keep a key out of the XML; it still gets table cells.
     */
    protected boolean isSkippedTag(String key) {
        return false;
    }

    /**
     * An empty default, which makes the check in appendElement strip only a leading colon.
     */
    protected String getNamespacePrefix() {
        return "";
    }

    protected void appendElement(StringBuffer buffer, String name, String value) throws IOException {
        // The cells are written raw, before the skip check, so skipped tags still get a row.
        this.buffer.append("<td>" + name + "</td>");
        this.buffer.append("<td>" + value + "</td>");

        if (!isSkippedTag(name)) {
            // Element names replace '@' with '_' and drop any #n suffix, so @id#2 becomes <_id>.
            name = name.replace('@', '_');

            int n = name.indexOf('#');

            if (n > -1) {
                name = name.substring(0, n);
            }

            if (name.startsWith(getNamespacePrefix() + ":")) {
                // if the key already contains the namespace prefix, strip it out
                name = name.substring(getNamespacePrefix().length() + 1);
            }

            buffer.append("<" + name + ">");
            // Only the value is escaped; the name is used as it stands.
            buffer.append(escapeXml(value));
            buffer.append("</" + name + ">");
        }
    }

    /**
     * Returns str itself when nothing needs escaping. For example, a<b&c becomes a&lt;b&amp;c.
     */
    protected static String escapeXml(String str) {
        if (str == null) {
            return null;
        }

        StringBuffer buf = null;

        int len = str.length();
        int i = 0;

        while (true) {
            // Copies each run before the next special character, then its entity, and resumes
            // after that character.
            int j = indexOfAny(str, xmlSpecialChars, i);
            if (j == -1) {
                if (buf == null) {
                    return str;
                }

                buf.append(str.toCharArray(), i, len - i);
                return buf.toString();
            }

            if (buf == null) {
                buf = new StringBuffer();
            }

            buf.append(str.toCharArray(), i, j - i);
            buf.append(entityFor(str.charAt(j)));

            i = j + 1;
        }
    }

    /**
     * Works in a single pass, so "&amp;lt;" becomes "&lt;", not "<". An '&' that starts no known
     * entity is kept as is, and scanning resumes after it.
     */
    protected static String unescapeXml(String str) {
        if (str == null) {
            return null;
        }

        StringBuffer buf = null;

        int len = str.length();
        int i = 0;

        while (true) {
            int k = str.indexOf('&', i);

            if (k == -1) {
                if (buf == null) {
                    return str;
                }

                buf.append(str.toCharArray(), i, len - i);
                return buf.toString();
            }

            if (buf == null) {
                buf = new StringBuffer();
            }

            buf.append(str.toCharArray(), i, k - i);

            // A one-element array acts as an out-parameter for the position after the entity.
            int[] next = new int[1];
            buf.append(decodeEntityAt(str, k, next));

            i = next[0];
        }
    }

    private static String entityFor(char data) {
        int len = xmlEntities.length;

        // Steps over the pairs; a character with no entry is returned as itself.
        for (int i = 0; i < len; i += 2) {
            String literal = xmlEntities[i];
            String value = xmlEntities[i + 1];
            if (literal.charAt(0) == data) {
                return value;
            }
        }

        return new String(new char[]{data});
    }

    protected String getRootTag() {
        return "rsb:item";
    }

    /**
     * Returns the first position at or after start holding any lookup character, or -1 for null or
     * empty input; a start past the end is clamped and yields -1. For a<b from 0 it returns 1.
     */
    private static int indexOfAny(String string, char[] lookup, int start) {
        if ((string != null) && (!string.equals("")) && (lookup != null)) {
            int limit = string.length();
            if (start > limit) {
                start = limit;
            }
            int i = limit - 1;
            int maxCharLookupIndex = lookup.length;
            int k = maxCharLookupIndex - 1;
            for (int j = start; j < limit; j++) {
                char ch = string.charAt(j);
                for (int l = 0; l < maxCharLookupIndex; l++) {
                    if (lookup[l] == ch) {
                        // only a high surrogate needs its following character to match as well
                        if ((j >= i) || (l >= k) || (ch < '\ud800') || (ch > '\udbff')) {
                            return j;
                        }
                        // The next lookup entry must equal the following character, so a surrogate
                        // pair has to appear as consecutive entries in lookup.
                        if (lookup[(l + 1)] == string.charAt(j + 1)) {
                            return j;
                        }
                    }
                }
            }
            return -1;
        }
        return -1;
    }

    private static String decodeEntityAt(String src, int pos, int[] next) {
        int len = src.length() - pos;

        for (int i = 0, max = xmlEntities.length; i < max; i += 2) {
            String literal = xmlEntities[i];
            String ent = xmlEntities[i + 1];
            int entLen = ent.length();
            // Tries each entity at pos; for &lt; at position 0, next becomes 4 and < is returned.
            if (entLen <= len && ent.regionMatches(0, src, pos, entLen)) {
                next[0] = (pos + ent.length());
                return literal;
            }
        }
        // An unmatched '&' is returned alone, and next advances by one.
        next[0] = (pos + 1);
        char data = src.charAt(pos);
        return new String(new char[]{data});
    }

    @Override
    public void appendText(String str) {
        // Text after a child's end tag belongs to no stored element.
        if (buffer != null) {
            buffer.append(str);
        }
    }

    @Override
    public void onComment(String str) {
    }

    @Override
    public void endElement(String uri, String localName, String qName, boolean formedNameAsKW) {
        PropertyBag rowBag = getContext();

        try {
            // Uses the count set by the latest start tag of this name, so the text of the second
            // <name> is stored as name#2.
            Object count = keyCounts.get(localName);

            // The start tag is not counted, so its text is not stored.
            if (buffer != null && count != null) {
                rowBag.setValue(localName + "#" + count, unescapeXml(buffer.toString()));
            }

            // Cleared so that text after this end tag, such as the parent's trailing text, is
            // dropped.
            buffer = null;
        } catch (Exception e) {
            error = e;
        }
    }

    @Override
    public void onProcessingInstruction(String str) {
    }

    @Override
    public void onWarning(int line, String str) {
    }

    @Override
    public void onAttributes(String keyCount, String[] attrs) {
    }

    @Override
    public void onIgnorableWhitespace(String ws) {
    }

    @Override
    public void onEntityRef(String str) {
    }

    @Override
    public void onCdata(String str) {
    }

    @Override
    public void onDoctype(String str, String str1) {
    }

    @Override
    public void startElement(String uri, String localName, String qName, boolean formedNameAsKW) {
        PropertyBag rowBag = getContext();

        // Each start tag begins a fresh buffer, so a parent's text before a child is discarded and
        // only the innermost text is kept.
        buffer = new StringBuffer();

        try {
            // check for the start tag
            if (localName.equalsIgnoreCase("StartTag")) {
                // StartTag, in any case, adds a * column and is not counted.
                rowBag.getColumns().add("*");
			/* Adding attribute as column value starts*/
            } else {

                // The first occurrence of a name counts as 1, and each later one adds one to the
                // stored count.
                int count = 1;

                if (keyCounts.containsKey(localName) == false) {
                    keyCounts.put(localName, new Integer(1));
                } else {
                    count = (Integer) keyCounts.get(localName);
                    count++;

                    keyCounts.remove(localName);
                    keyCounts.put(localName, new Integer(count));
                }

                Vector attributes = parser.getAttributes();

                if (attributes.size() > 0) {
                    for (int i = 0; i < attributes.size(); i++) {
                        HeaderField attr = (HeaderField) attributes.get(i);
                        // Attributes are stored per occurrence as element_attribute#n, so id on
                        // the second item gives item_id#2.
                        rowBag.setValue(localName + "_" + attr.getName() + "#" + count, attr.getValue());
                    }
                }
			    /* Adding attribute as column value ends*/
            }
        } catch (Exception e) {
            error = e;
        }
    }

    @Override
    public void onEntityDeclaration(String str, String str1) {

    }
}
