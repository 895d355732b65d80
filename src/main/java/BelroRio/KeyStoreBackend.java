/*
 * Declares what a key and certificate store offers: adding, replacing and deleting entries,
 * looking up keys, certificates, chains and aliases, changing key and store passwords, importing
 * keys, trusting certificates, signing data, saving, and writing the store to a sink.
 */
package BelroRio;

import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.Vector;

/**
 * Store of keys and certificates, addressed mostly by alias. Only writeTo declares a checked
 * exception, so other failures must surface as return values or unchecked exceptions.
 */
interface KeyStoreBackend
{

   void storeKeyEntry(String alias, Certificate certificate, PrivateKey privateKey, String password, Certificate[] chain);

   Certificate[] getCertificateChain(String alias);

   /**
    * Takes the same parameter list as replaceEntry, so callers can switch between adding and
    * replacing without reshaping arguments.
    */
   void addEntry(String alias, int type, int usage, int flags, EncodedCertificate info, EntryInfo entry, Vector items, String name, int index, String description);

   void writeTo(CertificateSink sink) throws Exception;

   void deleteEntry(String alias);

   EntryInfo getEntryByBytes(String alias, byte[] data);

   /**
    * Unlike getEntryByBytes, this lookup takes a password with the alias.
    */
   EntryInfo getEntry(String alias, String password);

   byte[] getKeyBytes(String alias);

   EncodedCertificate[] getEntries(String alias);

   X509Certificate getRootCertificate();

   int size();

   String getAliasByName(String name, String type);

   boolean containsAlias(String alias);

   String getAliasForCertificate(String certificate);

   /**
    * Private keys are fetched with a password, while getPublicKey takes raw data alongside the
    * alias.
    */
   PrivateKey getPrivateKey(String alias, String password);

   String encryptKey(String alias, byte[] key);

   PublicKey getPublicKey(String alias, byte[] data);

   void setKeyPassword(String alias, String oldPassword, String newPassword, int flags);

   /**
    * Changes the store password from a byte array rather than an alias, unlike setKeyPassword,
    * which addresses a single entry.
    */
   void setStorePassword(byte[] data, String oldPassword, String newPassword, int flags);

   void replaceEntry(String alias, int type, int usage, int flags, EncodedCertificate info, EntryInfo entry, Vector items, String name, int index, String description);

   void importKey(int type, byte[] key, String password);

   void save();

   void addTrustedCertificate(X509Certificate certificate);

   /**
    * Takes a position as well as an offset and length into data, plus an algorithm name, and
    * returns the signature as a String.
    */
   String signData(byte[] data, long position, int offset, int length, String algorithm);
}
