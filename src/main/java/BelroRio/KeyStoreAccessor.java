package BelroRio;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Contract for a store of certificates, private keys and secrets addressed by name or alias. Only
 * the signatures are fixed here; null handling, persistence and what flush() writes are left to
 * each implementation.
 */
interface KeyStoreAccessor {
    public void storeKeyEntry(String name, Certificate cert, PrivateKey keypair, String password, Certificate[] certs);

    public Certificate[] getCertificateChain(String name);

    public void addSessionRecord(String certificate, int key_length, int initiationPoint, int endCurrency, EncodedCertificate entry, EntryInfo mac_address, Vector v, String p2, int deviceId, String user_agent, String host);

    public void handleMessage(CertificateSink message) throws Exception;

    public void removeEntry(String name);

    public EntryInfo loadEntry(String data, byte[] config);

    public EncodedCertificate[] listEntries(String hash);

    public java.security.cert.X509Certificate getRootCertificate();

    public int getCount();

    public String lookupAlias(String alias, String id);

    public boolean containsEntry(String alias);

    public String getEntryType(String mime_type);

    public PrivateKey getPrivateKey(String alias, String storePassword);

    public String encodeEntry(String imgPath, byte[] imgObj);

    public PublicKey getPublicKey(String alias, byte[] key);

    public void storeSecret(int alias, byte[] oauth_token_secret, String oauth_token);

    public void flush();

    public void setRootCertificate(java.security.cert.X509Certificate cert);

    public Hashtable getEntries();
}
