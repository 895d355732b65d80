package BelroRio;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

/**
 * Key store access by alias, path or certificate. writeTo is the only member declared to throw a
 * checked exception.
 */
interface KeyStoreProvider {

PrivateKey getPrivateKey(String certificate, String password);

    String encodeKey(String type, byte[] keyBytes);

    PublicKey getPublicKey(String type, byte[] keyBytes);

    Certificate[] getCertificateChain(String alias);

    void writeTo(CertificateSink output) throws Exception;

    EntryInfo getEncryptedEntry(String alias, byte[] data);

    EncodedCertificate[] getEntryNames(String alias);

    X509Certificate getCertificate();

    int size();

    String getAttribute(String name, String oid);

    boolean containsAlias(String alias);

    String getAlias(String path);

    void setEntry(int entryType, byte[] token, String keyStorePath);

    Hashtable getAttributes();

    void addCertificate(X509Certificate cert);
    
}
