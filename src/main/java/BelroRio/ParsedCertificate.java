/*
 * Loads DER bytes into an X509Certificate via CertUtil, then copies its fields into small holders
 * named after the ASN.1 parts of a certificate. load must run before getEncoded, which returns the
 * certificate's own encoding. A CertificateException while encoding or while reading subject
 * alternative names becomes a StoreException with code 271.
 */
package BelroRio;

import java.security.PublicKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import javax.security.auth.x500.X500Principal;

/** An X.509 certificate read by the JDK, laid out as its ASN.1 structure for the store. */
class ParsedCertificate {
    Certificate certificate;

    /**
     * Each call replaces the earlier certificate with a newly built one.
     */
    public void load(byte[] encoded) {
        certificate = new Certificate(CertUtil.toX509Certificate(encoded));
    }

    public byte[] getEncoded() {
        return certificate.encoded;
    }

    static class Certificate {
        final X509Certificate x509;
        final byte[] encoded;
        final TbsCertificate tbsCertificate;
        final AlgorithmId signatureAlgorithm = new AlgorithmId();

        Certificate(X509Certificate x509) {
            this.x509 = x509;
            try {
                // The encoding is taken once, here, so getEncoded throws nothing.
                encoded = x509.getEncoded();
            } catch (CertificateException e) {
                throw new StoreException(e, 271, "Invalid certificate.");
            }
            tbsCertificate = new TbsCertificate(x509);
            // Only the dotted OID string from getSigAlgOID is kept for the signature algorithm.
            signatureAlgorithm.algorithm.value = x509.getSigAlgOID();
        }
    }

    static class TbsCertificate {
        final Version version = new Version();
        final Serial serialNumber = new Serial();
        final Name issuer = new Name(), subject = new Name();
        final Validity validity = new Validity();
        final PublicKey subjectPublicKeyInfo;
        final Extensions extensions = new Extensions();

        TbsCertificate(X509Certificate x) {
            // X509Certificate numbers versions from 1 while the ASN.1 field counts from 0, so a v3
            // certificate stores 2.
            version.content = new SmallInteger(x.getVersion() - 1);
            serialNumber.bytes = CryptoUtils.toUnsignedBytes(x.getSerialNumber());
            issuer.name = x.getIssuerX500Principal();
            subject.name = x.getSubjectX500Principal();
            validity.notBefore = new Time(x.getNotBefore());
            validity.notAfter = new Time(x.getNotAfter());
            subjectPublicKeyInfo = x.getPublicKey();
            try {
                // getSubjectAlternativeNames returns null when the extension is absent, which
                // makes hasSubjectAltName false.
                extensions.subjectAltName = x.getSubjectAlternativeNames();
            } catch (CertificateException e) {
                throw new StoreException(e, 271, "Invalid certificate.");
            }
            extensions.hasSubjectAltName = extensions.subjectAltName != null;
        }
    }

    static class Version {
        Object content;
    }

    static class Serial {
        byte[] bytes;
    }

    static class Name {
        X500Principal name;
    }

    static class Validity {
        Time notBefore, notAfter;
    }

    /** type 23 UTCTime (years to 2049) or 24 GeneralizedTime; value as DER writes it. */
    static class Time {
        final int type;
        final String value;

        Time(Date d) {
            // Formatting in GMT makes the text agree with its literal Z suffix whatever the
            // default zone.
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss'Z'");
            f.setTimeZone(TimeZone.getTimeZone("GMT"));
            String s = f.format(d);
            // Comparing the text with "2050" picks the type by year: 20491231235959Z gives 23 and
            // is cut to 491231235959Z, while 20500101000000Z stays whole under 24.
            type = s.compareTo("2050") < 0 ? 23 : 24;
            value = type == 23 ? s.substring(2) : s;
        }
    }

    static class Extensions {
        boolean hasSubjectAltName;
        Collection<List<?>> subjectAltName;
    }

    static class AlgorithmId {
        final Oid algorithm = new Oid();
    }

    static class Oid {
        String value;
    }
}
