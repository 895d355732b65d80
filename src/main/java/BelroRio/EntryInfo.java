/*
 * A plain holder that a certificate store fills through its setters. Every field is public, so
 * readers use the fields directly; getEncoded is the only getter. Each setter stores its argument
 * as given, with no copying or checks.
 */
package BelroRio;

import java.util.Vector;

/** What a store tells of one certificate or key: names, dates, key, thumbprints (hex). */
public class EntryInfo {
    public byte[] encoded;
    public String keyAlgorithm, md5, sha1, sha256, keyInfo, effectiveDate, expirationDate, issuer, issuerFull;
    public String alias, serialNumber, signatureAlgorithm, subject, subjectFull, version, description;
    /**
     * A raw Vector, so its element type is not fixed here; setSubjectAltNames keeps the caller's
     * instance, so later changes to that Vector show through.
     */
    public Vector subjectAltNames;
    /**
     * Zero until setKeyLength runs, just as selfSigned stays false and every reference field stays
     * null until set.
     */
    public int keyLength;
    public boolean selfSigned;

    public byte[] getEncoded() { return encoded; }
    public void setEncoded(byte[] v) { encoded = v; }
    public void setKeyAlgorithm(String v) { keyAlgorithm = v; }
    public void setMd5(String v) { md5 = v; }
    public void setSha1(String v) { sha1 = v; }
    public void setSha256(String v) { sha256 = v; }
    public void setKeyInfo(String v) { keyInfo = v; }
    public void setEffectiveDate(String v) { effectiveDate = v; }
    public void setExpirationDate(String v) { expirationDate = v; }
    public void setSubjectAltNames(Vector v) { subjectAltNames = v; }
    public void setIssuer(String v) { issuer = v; }
    public void setIssuerFull(String v) { issuerFull = v; }
    public void setAlias(String v) { alias = v; }
    public void setKeyLength(int v) { keyLength = v; }
    public void setSerialNumber(String v) { serialNumber = v; }
    public void setSignatureAlgorithm(String v) { signatureAlgorithm = v; }
    public void setSubject(String v) { subject = v; }
    public void setSubjectFull(String v) { subjectFull = v; }
    public void setVersion(String v) { version = v; }
    public void setDescription(String v) { description = v; }
    public void setSelfSigned(boolean v) { selfSigned = v; }
}
