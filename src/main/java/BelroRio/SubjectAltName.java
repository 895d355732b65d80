package BelroRio;

import java.util.Collection;
import java.util.List;
import java.util.Vector;

/** A certificate's subject alternative names as "type:value" text (type as in RFC 5280). */
class SubjectAltName {
    final Vector names = new Vector();

    /** Takes the names as X509Certificate.getSubjectAlternativeNames gives them. */
    public void decode(Collection<List<?>> entries) {
        names.clear();
        if (entries != null) {
            for (List<?> e : entries) names.add(e.get(0) + ":" + e.get(1));
        }
    }
}
