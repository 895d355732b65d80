/*
 * Reads certificate and key material for the key stores: file, base64 and PEM input, X.509 parsing
 * through the JDK CertificateFactory, names, dates, digests and key facts. PEM_PATTERN drives both
 * parsePemKey and parseSshKey, which hand PemKeyStore.decodeKey the key's base64 body, header
 * block and label parts. decryptKey and decryptPbes2 each derive a symmetric key and share
 * decrypt, which does the work through SymmetricCipher. createSelfSigned builds the to-be-signed
 * DER sequence with DerBuffer, signs it with java.security.Signature and parses the result back as
 * a JDK certificate. Input and decoding failures surface as StoreException 271, signing and
 * verification errors as CryptoException.
 */
package BelroRio;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.interfaces.DSAPrivateKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPrivateKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.EdECPrivateKey;
import java.security.interfaces.EdECPublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.security.auth.x500.X500Principal;

/** Certificate and key helpers of the key stores, over the JDK's X.509 and key factories. */
class CertUtil {
    /** Groups: 3 label, 5 label without " KEY", 7 PRIVATE or PUBLIC, 8 headers, 9 base64 body. */
    static final RegexWrapper PEM_PATTERN = new RegexWrapper(
            "(-{4,5} ?)(BEGIN )(((((?:[A-Z0-9]+ )*?)(PRIVATE|PUBLIC)) KEY)|[A-Z0-9 ]+?) ?-{4,5}\\r?\\n"
            + "((?:[^\\r\\n:]+:[^\\r\\n]*(?:\\\\\\r?\\n[^\\r\\n]*)*\\r?\\n)*)\\r?\\n?([A-Za-z0-9+/=\\s]*?)\\s*-{4,5} ?END \\3 ?-{4,5}");
    /** An OpenSSH public key line; group 6 is the base64 key, group 7 the comment. */
    static final RegexWrapper SSH_KEY_PATTERN = new RegexWrapper(
            "((ssh-(rsa|dss|ed25519))|(ecdsa-sha2-(nistp\\d+)))\\s+([A-Za-z0-9+/=]+)[ \\t]*([^\\r\\n]*)");

    /** hexPrefix's bytes followed by tail. */
    static byte[] hex(String hexPrefix, byte[] tail) {
        // Parses the hex text through StoreUtil.fromHex and appends tail. With an empty tail it
        // only turns a hex literal into bytes, which is how createSelfSigned uses it.
        return join(StoreUtil.fromHex(0, StoreUtil.toBytes(hexPrefix)), tail);
    }

    /** The contents of the file at path. */
    public static byte[] decodeInput(String path) {
        try {
            // Surrounding spaces in the path are dropped, and both read errors and invalid-path
            // errors become StoreException 271.
            return Files.readAllBytes(Paths.get(path.trim()));
        } catch (IOException | RuntimeException e) {
            throw new StoreException(e, 271, "Cannot open certificate store: " + StoreException.describe(e));
        }
    }

    public static byte[] base64Decode(byte[] text) {
        try {
            return StoreUtil.fromBase64(StoreUtil.asString(text));
        } catch (IllegalArgumentException e) {
            throw new StoreException(e, 271, "Invalid base64 data.");
        }
    }

    /** The DER in the first PEM block. */
    public static byte[] pemDecode(byte[] pem) {
        RegexMatcher m = PEM_PATTERN.matcher(StoreUtil.asString(pem));
        // Only the first block in the text is used, and any later blocks are ignored.
        if (!m.hasMatch()) throw new StoreException(271, "No PEM data found.");
        return StoreUtil.fromBase64(m.group(9));
    }

    /** The hex digest (MD5, SHA1, SHA256, ...) of data. */
    public static String digest(String algorithm, byte[] data) {
        return hexOf(hash(algorithm, data));
    }

    private static byte[] hash(String algorithm, byte[] data) {
        try {
            // The caller's name goes through HashAlgorithm.jdkName before the JDK lookup. An
            // unknown algorithm becomes StoreException 271.
            return MessageDigest.getInstance(HashAlgorithm.jdkName(algorithm)).digest(data);
        } catch (GeneralSecurityException e) {
            throw new StoreException(e, 271, StoreException.describe(e));
        }
    }

    private static String hexOf(byte[] b) {
        StringBuilder s = new StringBuilder();
        // Each byte becomes two upper-case hex digits, so 0x0a gives 0A and a 20-byte digest gives
        // 40 characters.
        for (byte x : b) s.append(String.format("%02X", x & 0xff));
        return s.toString();
    }

    /** A distinguished name in one form (RFC 2253, upper case) for comparing. */
    public static String normalizeName(String dn) {
        try {
            // A string X500Principal rejects is compared as its trimmed, lower-cased text instead
            // of failing.
            return new X500Principal(dn).getName(X500Principal.CANONICAL);
        } catch (IllegalArgumentException e) {
            return dn.trim().toLowerCase();
        }
    }

    public static String nameToString(X500Principal name) {
        return name.getName(X500Principal.RFC1779);
    }

    /** full: every attribute by its RFC 2253 form; else the short RFC 1779 form. */
    public static String formatName(X500Principal name, boolean full) {
        return name.getName(full ? X500Principal.RFC2253 : X500Principal.RFC1779);
    }

    public static Vector altNames(SubjectAltName names) {
        // The Vector constructor copies the list, so changing the result leaves names.names as it
        // was.
        return new Vector(names.names);
    }

    /** A UTCTime (type 23) or GeneralizedTime (24) value as a date. */
    public static Date toDate(int type, String value) {
        // Type 23 reads a two-digit year and any other type a four-digit year, both in GMT. A
        // value that does not match the pattern up to its literal Z raises StoreException 271.
        SimpleDateFormat f = new SimpleDateFormat(type == 23 ? "yyMMddHHmmss'Z'" : "yyyyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return f.parse(value);
        } catch (ParseException e) {
            throw new StoreException(e, 271, "Invalid certificate date \"" + value + "\".");
        }
    }

    public static PublicKey toPublicKey(PublicKey key) {
        return key;
    }

    public static String publicKeyString(PublicKey key) {
        // Hex of the key's standard encoding, two upper-case digits per byte.
        return hexOf(key.getEncoded());
    }

    /** RSA, DSA, ECC or EdDSA. */
    public static String keyAlgorithm(PublicKey key) {
        String a = key.getAlgorithm();
        // The JDK's EC becomes ECC, and any name starting with Ed becomes EdDSA. RSA, DSA and
        // others pass through unchanged.
        return a.equals("EC") ? "ECC" : a.startsWith("Ed") ? "EdDSA" : a;
    }

    public static int keyLength(PublicKey key) {
        // Bit size of the RSA modulus, the DSA prime p or the EC field. Any other key reports 448
        // when its algorithm name contains 448, else 255.
        if (key instanceof RSAPublicKey) return ((RSAPublicKey) key).getModulus().bitLength();
        if (key instanceof DSAPublicKey) return ((DSAPublicKey) key).getParams().getP().bitLength();
        if (key instanceof ECPublicKey) return ((ECPublicKey) key).getParams().getCurve().getField().getFieldSize();
        return key.getAlgorithm().contains("448") ? 448 : 255;
    }

    public static String signatureAlgorithmName(String oid) {
        String[] names = {"1.2.840.113549.1.1.4", "md5RSA", "1.2.840.113549.1.1.5", "sha1RSA", "1.2.840.113549.1.1.11", "sha256RSA",
            "1.2.840.113549.1.1.12", "sha384RSA", "1.2.840.113549.1.1.13", "sha512RSA", "1.2.840.10040.4.3", "sha1DSA",
            "1.2.840.10045.4.1", "sha1ECDSA", "1.2.840.10045.4.3.2", "sha256ECDSA", "1.2.840.10045.4.3.3", "sha384ECDSA",
            "1.2.840.10045.4.3.4", "sha512ECDSA", "1.3.101.112", "Ed25519", "1.3.101.113", "Ed448"};
        // The array holds OID and name pairs, so the loop steps by 2. An unknown OID is returned
        // unchanged.
        for (int i = 0; i < names.length; i += 2) if (names[i].equals(oid)) return names[i + 1];
        return oid;
    }

    /** A certificate from PEM or DER. */
    public static X509Certificate toX509Certificate(byte[] encoded) {
        try {
            // A parse failure becomes StoreException 271.
            return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(encoded));
        } catch (GeneralSecurityException e) {
            throw new StoreException(e, 271, "Invalid certificate.");
        }
    }

    public static boolean isSignedBy(ParsedCertificate.Certificate cert, EncodedCertificate issuer) throws CryptoException {
        try {
            // Only a SignatureException means the issuer did not sign it and returns false. Key,
            // algorithm or provider errors from verify become CryptoException. The issuer's
            // encoding is parsed again on each call.
            cert.x509.verify(toX509Certificate(issuer.getEncoded()).getPublicKey());
            return true;
        } catch (SignatureException e) {
            return false;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /**
     * KeyPair takes the public key first, so these builders swap the order of their parameters.
     */
    public static KeyPair rsaKeyPair(RSAPrivateKey privateKey, RSAPublicKey publicKey) {
        return new KeyPair(publicKey, privateKey);
    }

    public static KeyPair dsaKeyPair(DSAPrivateKey privateKey, DSAPublicKey publicKey) {
        return new KeyPair(publicKey, privateKey);
    }

    public static KeyPair ecKeyPair(ECPrivateKey privateKey, ECPublicKey publicKey) {
        return new KeyPair(publicKey, privateKey);
    }

    public static KeyPair edKeyPair(EdECPrivateKey privateKey, EdECPublicKey publicKey) {
        return new KeyPair(publicKey, privateKey);
    }

    /**
     * A v3 certificate for the key pair, signed by itself with hash (SHA1 or SHA256; SHA256 for
     * DSA keys with a q over 160 bits), valid from startDays after today for validDays.
     * extensions and issuer are not written (pass null).
     */
    public static ParsedCertificate.Certificate createSelfSigned(Object keyPair, String subject, int serialNumber, int startDays,
            int validDays, Object extensions, Object issuer, String hash) throws CryptoException {
        // keyPair must be a java.security.KeyPair, or the cast throws ClassCastException.
        KeyPair kp = (KeyPair) keyPair;
        // The hash name is upper-cased and its dashes removed, so sha-256 becomes SHA256 and Sha-1
        // becomes SHA1.
        String key = kp.getPrivate().getAlgorithm(), h = hash.toUpperCase().replace("-", "");
        if (key.equals("DSA") && ((DSAPrivateKey) kp.getPrivate()).getParams().getQ().bitLength() > 160) h = "SHA256";
        boolean sha1 = h.equals("SHA1");
        // This check runs after the DSA override, so a DSA key with a large q passes even with an
        // unsupported hash name.
        if (!sha1 && !h.equals("SHA256")) throw new CryptoException("Unsupported certificate hash \"" + hash + "\".");
        // The JDK signature name joins hash and key algorithm, for example SHA256withRSA. EC keys
        // use ECDSA, as in SHA1withECDSA.
        String sigAlg = key.equals("EC") ? h + "withECDSA" : h + "with" + key;
        // The identifier bytes are picked by key type and hash. Any key that is not RSA, DSA or EC
        // takes one of the last two entries, chosen by whether its name contains 448. The same
        // bytes go into both the signed body and the outer certificate.
        String algId = key.equals("RSA") ? (sha1 ? "300d06092a864886f70d0101050500" : "300d06092a864886f70d01010b0500")
                : key.equals("DSA") ? (sha1 ? "300906072a8648ce380403" : "300b0609608648016503040302")
                : key.equals("EC") ? (sha1 ? "300906072a8648ce3d0401" : "300a06082a8648ce3d040302")
                : key.contains("448") ? "300506032b6571" : "300506032b6570";
        // Only the last two identifiers start with this prefix. For those keys the signature name
        // becomes Ed448 or Ed25519, and the hash plays no part in it.
        if (algId.startsWith("30050603")) sigAlg = key.contains("448") ? "Ed448" : "Ed25519";
        // The same encoded subject is written as issuer and as subject, which makes the
        // certificate name itself as signer.
        byte[] name = new X500Principal(subject).getEncoded();
        DerBuffer tbs = new DerBuffer(), validity = new DerBuffer();
        tbs.append(hex("a003020102", new byte[0]));
        // The serial is written with tag 2 (INTEGER) from BigInteger's two's-complement bytes. So
        // 128 becomes 00 80, and a negative serial stays negative.
        tbs.writeElement(BigInteger.valueOf(serialNumber).toByteArray(), 2);
        tbs.append(hex(algId, new byte[0]));
        tbs.append(name);
        SimpleDateFormat f = new SimpleDateFormat("yyMMddHHmmss'Z'");
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        // Day counts are multiplied as long, so large validDays values do not overflow int. A
        // negative startDays moves the start into the past.
        long start = System.currentTimeMillis() + startDays * 86400000L;
        // Both times use tag 23 with a two-digit year, formatted in GMT.
        validity.writeElement(TextCodec.toBytes(f.format(new Date(start))), 23);
        validity.writeElement(TextCodec.toBytes(f.format(new Date(start + validDays * 86400000L))), 23);
        // Start and end are wrapped, in that order, into one sequence (0x30).
        validity.wrapWithTag(0x30);
        tbs.append(validity.toByteArray());
        tbs.append(name);
        tbs.append(kp.getPublic().getEncoded());
        // Wraps everything appended so far, in append order, into the to-be-signed sequence.
        tbs.wrapWithTag(0x30);
        try {
            // The signature covers exactly the wrapped bytes, which are then copied unchanged into
            // the outer sequence.
            Signature s = Signature.getInstance(sigAlg);
            s.initSign(kp.getPrivate());
            s.update(tbs.toByteArray());
            DerBuffer cert = new DerBuffer();
            cert.append(tbs.toByteArray());
            cert.append(hex(algId, new byte[0]));
            // A zero byte goes before the signature inside tag 3 (BIT STRING), as its unused-bits
            // count.
            cert.writeElement(hex("00", s.sign()), 3);
            cert.wrapWithTag(0x30);
            // Parsing the built bytes back through the JDK checks the encoding and yields the
            // X509Certificate the result wraps.
            return new ParsedCertificate.Certificate(toX509Certificate(cert.toByteArray()));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    /** Reads the first PEM key in text (a DEK-Info header is decrypted with password). */
    public static void parsePemKey(KeyBlob blob, String text, String password) {
        RegexMatcher m = PEM_PATTERN.matcher(text);
        // Group 7 is set only for PRIVATE KEY or PUBLIC KEY labels, so a first block that is, say,
        // a certificate is rejected.
        if (!m.hasMatch() || m.group(7) == null) throw new StoreException(271, "Cannot open certificate store: no PEM key found.");
        // For BEGIN RSA PRIVATE KEY, group 7 is PRIVATE and group 5 is RSA PRIVATE. Group 8
        // carries any DEK-Info header line.
        blob.key = PemKeyStore.decodeKey(StoreUtil.toBytes(m.group(9)), password, m.group(8), m.group(7), m.group(5), "");
    }

    /** Reads an SSH2 (RFC 4716) key with its headers, or an OpenSSH public key line. */
    public static void parseSshKey(KeyBlob blob, String text) {
        RegexMatcher m = PEM_PATTERN.matcher(text);
        if (m.hasMatch() && m.group(7) != null) {
            // Each name: value line is stored with its quotes removed. Lines with no colon, or one
            // in first place, are skipped.
            for (String line : m.group(8).split("\\r?\\n")) {
                int i = line.indexOf(':');
                if (i > 0) blob.headers.put(line.substring(0, i).trim(), line.substring(i + 1).trim().replace("\"", ""));
            }
            // The headers were consumed above, so decodeKey gets an empty password and empty
            // header text.
            blob.key = PemKeyStore.decodeKey(StoreUtil.toBytes(m.group(9)), "", "", m.group(7), m.group(5), "");
            return;
        }
        m = SSH_KEY_PATTERN.matcher(text);
        if (!m.hasMatch()) throw new StoreException(271, "Cannot open certificate store: no SSH key found.");
        // Group 7 is the text after the base64 key. An empty one adds no Comment header.
        if (m.group(7).length() > 0) blob.headers.put("Comment", m.group(7).trim());
        // The base64 blob is decoded as an SSH2 PUBLIC key, whichever type prefix matched.
        blob.key = PemKeyStore.decodeKey(StoreUtil.toBytes(m.group(6)), "", "", "PUBLIC", "SSH2 PUBLIC", "");
    }

    public static StoreKey createKey(KeyBlob blob, String alias) {
        // alias is not read. The only check is that a parser has set blob.key.
        if (blob.key == null) throw new StoreException(271, "Cannot open certificate store: the key format is unknown.");
        return blob.key;
    }

    /** The public key as base64 SubjectPublicKeyInfo. */
    public static String publicKeyText(KeyBlob blob) {
        // Standard base64, with no line breaks, of the public key's encoding.
        return Base64.getEncoder().encodeToString(blob.key.getPublicKey().getEncoded());
    }

    /**
     * Decrypts a traditional PEM key (enc the DEK-Info cipher, key by OpenSSL's MD5 derivation from
     * password and the IV's first 8 bytes) or, with sshCom, an SSH.com key (enc "none" or
     * "3des-cbc"). No enc: data as it is.
     */
    public static byte[] decryptKey(byte[] data, String password, String enc, byte[] iv, boolean sshCom) {
        // Null or none, in any case, means unencrypted, and the same array comes back.
        if (enc == null || enc.equalsIgnoreCase("none")) return data;
        // For SSH.com keys, a name starting with 3des maps to DES-EDE3-CBC and other names pass as
        // given. PEM names are upper-cased, so aes-128-cbc becomes AES-128-CBC.
        String e = sshCom ? (enc.startsWith("3des") ? "DES-EDE3-CBC" : enc) : enc.toUpperCase();
        // Key length in bytes: AES-128 gives 16 and AES-256 gives 32 (read from characters 4 to
        // 6), DES-EDE3 gives 24, and anything else 8. An AES- name without three digits there
        // throws.
        int keyLength = e.startsWith("AES-") ? Integer.parseInt(e.substring(4, 7)) / 8 : e.startsWith("DES-EDE3") ? 24 : 8;
        // PEM keys use the IV's first 8 bytes as salt, while SSH.com keys use no salt.
        byte[] salt = sshCom ? new byte[0] : ByteArrays.copyRange(iv, 0, 8), pass = StoreUtil.toBytes(password);
        ByteArrayBuilder key = new ByteArrayBuilder();
        byte[] d = new byte[0];
        // Each round is MD5 of the previous digest, the password and the salt. For a 24-byte key,
        // two 16-byte rounds give 32 bytes and the first 24 are kept.
        while (key.size() < keyLength) {
            d = hash("MD5", join(join(d, pass), salt));
            key.append(d);
        }
        byte[] k = ByteArrays.copyRange(key.toByteArray(), 0, keyLength);
        // SSH.com keys decrypt with an all-zero IV and padding setting 1. PEM keys use the given
        // IV and setting 2 (PKCS7).
        return decrypt(e, k, sshCom ? new byte[8] : iv, data, !sshCom);
    }

    /** PKCS#5 PBES2: a PBKDF2 key (prf hmacsha1, hmacsha256, ...) for cipher alg, then CBC. */
    public static byte[] decryptPbes2(byte[] data, String password, String alg, byte[] salt, boolean unused, String prf,
            int iterations, byte[] iv) {
        String a = alg.toUpperCase();
        // Measured in bits, as PBEKeySpec expects: AES-256 gives 256, DES-EDE3 gives 192, and
        // others 64. The boolean parameter is not read.
        int keyLength = a.startsWith("AES-") ? Integer.parseInt(a.substring(4, 7)) : a.startsWith("DES-EDE3") ? 192 : 64;
        try {
            SecretKeyFactory f = SecretKeyFactory.getInstance("PBKDF2With" + HashAlgorithm.jdkName(prf));
            byte[] k = f.generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, keyLength)).getEncoded();
            // Decrypts with padding setting 2 in every case.
            return decrypt(a, k, iv, data, true);
        } catch (GeneralSecurityException e) {
            throw new StoreException(e, 271, "Cannot decrypt the key: " + StoreException.describe(e));
        }
    }

    private static byte[] decrypt(String alg, byte[] key, byte[] iv, byte[] data, boolean padded) {
        // Only the cipher family is taken from the name: AES names give AES, DES-EDE3 names give
        // 3DES, and anything else gives DES.
        SymmetricCipher c = SymmetricCipher.create(alg.startsWith("AES") ? "AES" : alg.startsWith("DES-EDE3") ? "3DES" : "DES");
        c.setPadding(padded ? 2 : 1);
        try {
            return c.init(key, iv).decrypt(data, 0, data.length);
        } catch (CryptographicException e) {
            // Any CryptographicException, a padding check failure among them, becomes
            // StoreException 271.
            throw new StoreException(e, 271, "Cannot decrypt the key: wrong password or unsupported cipher.");
        }
    }

    private static byte[] join(byte[] a, byte[] b) {
        // copyOf allocates the combined length and keeps a at the front, then b is copied after
        // it. Two bytes and three bytes give five.
        byte[] out = java.util.Arrays.copyOf(a, a.length + b.length);
        System.arraycopy(b, 0, out, a.length, b.length);
        return out;
    }
}
