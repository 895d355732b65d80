package BelroRio;

import java.util.LinkedList;

/**
 * An HPACK header table (RFC 7541): the 61 static entries, then from index 62 the dynamic ones,
 * newest first, the oldest dropped while they take more than 4096 octets.
 */
class HpackHeaderTable {
    private static final String[] STATIC = ":authority|:method GET|:method POST|:path /|:path /index.html|:scheme http|:scheme https|:status 200|:status 204|:status 206|:status 304|:status 400|:status 404|:status 500|accept-charset|accept-encoding gzip, deflate|accept-language|accept-ranges|accept|access-control-allow-origin|age|allow|authorization|cache-control|content-disposition|content-encoding|content-language|content-length|content-location|content-range|content-type|cookie|date|etag|expect|expires|from|host|if-match|if-modified-since|if-none-match|if-range|if-unmodified-since|last-modified|link|location|max-forwards|proxy-authenticate|proxy-authorization|range|referer|refresh|retry-after|server|set-cookie|strict-transport-security|transfer-encoding|user-agent|vary|via|www-authenticate".split("\\|");
    private final LinkedList<HeaderField> dynamic = new LinkedList<HeaderField>();
    private int size;

    /** The entry at the 1-based index; another index throws IndexOutOfBoundsException. */
    HeaderField getEntry(int index) {
        if (index > STATIC.length) {
            return dynamic.get(index - STATIC.length - 1);
        }
        String[] e = STATIC[index - 1].split(" ", 2);
        return new HeaderField(e[0], e.length > 1 ? e[1] : "");
    }

    /** The index of the entry with this name and value, or -1. */
    int indexOf(HeaderField field) {
        for (int i = 1; i <= STATIC.length + dynamic.size(); i++) {
            HeaderField e = getEntry(i);
            if (e.getName().equals(field.getName()) && e.getValue().equals(field.getValue())) return i;
        }
        return -1;
    }

    /** The index of the first entry with this name, or -1. */
    int indexOfName(String name) {
        for (int i = 1; i <= STATIC.length + dynamic.size(); i++) {
            if (getEntry(i).getName().equals(name)) return i;
        }
        return -1;
    }

    /** Inserts the entry at the index (62 = the newest dynamic entry). */
    void addEntry(int index, String name, String value) {
        dynamic.add(index - STATIC.length - 1, new HeaderField(name, value));
        size += 32 + name.length() + value.length();
        while (size > 4096) {
            HeaderField e = dynamic.removeLast();
            size -= 32 + e.getName().length() + e.getValue().length();
        }
    }
}
