/*
 * Declares, without implementing them, the operations a key store backend provides: storing and
 * removing key entries with certificate chains and passwords, looking up keys, aliases, entry
 * types and counts, holding a root certificate, recording session records, and writing the store
 * to a CertificateSink or flushing it.
 */
package BelroRio;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Vector;

interface KeyStoreAccessor {
    public void storeKeyEntry(String name, Certificate cert, PrivateKey privateKey, String password, Certificate[] certs);

    public Certificate[] getCertificateChain(String name);

    public void addSessionRecord(String alias, int type, int usage, int flags, EncodedCertificate info, EntryInfo entry, Vector items, String name, int index, String description, String host);

    /**
     * The only method here declared to throw a checked exception, so callers of writeTo must
     * handle Exception.
     */
    public void writeTo(CertificateSink sink) throws Exception;

    public void removeEntry(String name);

    public EntryInfo loadEntry(String alias, byte[] encodedCert);

    public EncodedCertificate[] listEntries(String alias);

    public java.security.cert.X509Certificate getRootCertificate();

    public int getCount();

    public String lookupAlias(String alias, String id);

    public boolean containsEntry(String alias);

    public String getEntryType(String path);

    public PrivateKey getPrivateKey(String alias, String storePassword);

    public String encodeEntry(String alias, byte[] encodedCert);

    public PublicKey getPublicKey(String alias, byte[] key);

    public void storeSecret(int type, byte[] data, String password);

    public void flush();

    public void setRootCertificate(java.security.cert.X509Certificate cert);

    public Hashtable getEntries();
}
