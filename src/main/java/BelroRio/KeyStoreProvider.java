/*
 * Declares the key store operations the program relies on: looking up private keys, public keys,
 * certificates and chains by alias; reading attributes; checking and resolving aliases; storing
 * entries and certificates; and writing the whole store to a CertificateSink.
 */
package BelroRio;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Hashtable;

interface KeyStoreProvider {

PrivateKey getPrivateKey(String alias, String password);

    String encodeKey(String alias, byte[] encodedCert);

    PublicKey getPublicKey(String alias, byte[] encodedCert);

    Certificate[] getCertificateChain(String alias);

    void writeTo(CertificateSink sink) throws Exception;

    EntryInfo getEncryptedEntry(String alias, byte[] encodedCert);

    EncodedCertificate[] getEncodedChain(String alias);

    X509Certificate getCertificate();

    int size();

    String getAttribute(String alias, String attribute);

    boolean containsAlias(String alias);

    String getAlias(String path);

    void setEntry(int type, byte[] data, String password);

    Hashtable getAttributes();

    void addCertificate(X509Certificate cert);
    
}
