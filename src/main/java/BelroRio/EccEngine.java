/*
 * Implements elliptic-curve keys on the P-256, P-384 and P-521 curves, with ECDSA signing and
 * verification, Diffie-Hellman agreement followed by hash, HMAC, TLS PRF or concatenation key
 * derivation, and hybrid encryption in which an ephemeral key pair, an X9.63-style KDF, a block
 * cipher and an HMAC over the ciphertext protect a message. The key lives in publicX, publicY and
 * privateKey together with curveId, while the domain parameters in curveParams are built lazily by
 * ensureCurveParams from curveId. Arithmetic goes through BigNum and EcMath, and fieldType selects
 * the multiplyPrime or multiplyBinary routines. Encryption runs through encrypt or through
 * encryptUpdate calls closed by encryptFinal. Decryption needs initDecryption first, then
 * decryptUpdate and decryptFinal, and these calls share the pending buffers and engine fields.
 */
package BelroRio;

import java.math.BigInteger;

/**
 * Instances are stateful: the key plus, during streaming encryption or decryption, the cipher, the
 * MAC and any carried-over bytes all live in fields, so one instance can serve only one message
 * stream at a time.
 */
public class EccEngine extends AsymmetricAlgorithm {
    /**
     * CURVE_NONE is what curveIdOf and curveIdFromOid return when nothing matches; the ids 0 to 2
     * are the only values setCurve accepts.
     */
    public static final int CURVE_NONE = -1;
    public static final int CURVE_P256 = 0;
    public static final int CURVE_P384 = 1;
    public static final int CURVE_P521 = 2;

    public static final String OID_EC_PUBLIC_KEY = "1.2.840.10045.2.1";
    public static final String OID_SECP256R1 = "1.2.840.10045.3.1.7";
    public static final String OID_SECP384R1 = "1.3.132.0.34";
    public static final String OID_SECP521R1 = "1.3.132.0.35";

    public static String KIND_HASH = "HASH";
    public static String KIND_HMAC = "HMAC";
    public static String KIND_TLS_PRF = "TLS_PRF";
    public static String KIND_SP800_56A_CONCAT = "SP800_56A_CONCAT";

    /**
     * Ids used by deriveKeyMaterial and hashForId: 7 to 11 form the keyed (HMAC) range and 12
     * selects the TLS PRF; ids 6 and 11 have no named constant here but hashForId still maps them
     * to MD5 and HMACMD5.
     */
    public static int ALG_SHA1 = 0;
    public static int ALG_SHA256 = 1;
    public static int ALG_SHA384 = 2;
    public static int ALG_SHA512 = 3;
    public static int ALG_MD2 = 4;
    public static int ALG_MD4 = 5;
    public static int ALG_HMAC_SHA1 = 7;
    public static int ALG_HMAC_SHA256 = 8;
    public static int ALG_HMAC_SHA384 = 9;
    public static int ALG_HMAC_SHA512 = 10;
    public static int ALG_TLS_PRF = 12;

    /**
     * Read only by curveName, which maps curveId to one of these strings and gives an empty string
     * otherwise.
     */
    private static String CURVE_NAME_P256 = "ECDSA_P256";
    private static String CURVE_NAME_P384 = "ECDSA_P384";
    private static String CURVE_NAME_P521 = "ECDSA_P521";

    public static final int ENC_KIND_0 = 0;
    public static final int ENC_KIND_1 = 1;
    public static final int ENC_KIND_2 = 2;
    public static final int ENC_KIND_3 = 3;
    public static final int ENC_KIND_4 = 4;
    public static final int ENC_KIND_5 = 5;
    public static final int ENC_KIND_6 = 6;
    public static final int ENC_KIND_7 = 7;
    public static final int ENC_KIND_8 = 8;
    public static final int ENC_KIND_9 = 9;
    public static final int ENC_KIND_10 = 10;
    public static final int ENC_KIND_11 = 11;
    public static final int ENC_KIND_12 = 12;
    public static final int ENC_KIND_13 = 13;

    public static final int KEY_FORMAT_0 = 0;
    public static final int KEY_FORMAT_1 = 1;

    public static final int MODE_1 = 1;
    public static final int MODE_2 = 2;

    public static final int PAD_0 = 0;
    public static final int PAD_1 = 1;
    public static final int PAD_2 = 2;
    public static final int PAD_3 = 3;
    public static final int PAD_4 = 4;

    public static final int OPT_0 = 0;
    public static final int OPT_1 = 1;
    public static final int OPT_2 = 2;
    public static final int OPT_3 = 3;
    public static final int OPT_4 = 4;
    public static final int OPT_5 = 5;

    public static final int FLAG_0 = 0;
    public static final int FLAG_1 = 1;
    public static final int FORMAT_0 = 0;
    public static final int FORMAT_1 = 1;

    private static String KEY_STORAGE_PROVIDER = "Microsoft Software Key Storage Provider";
    private static int DEFAULT_ENCODING = 2;

    /**
     * Shared zero-length array returned for empty results and substituted for null inputs, so a
     * caller that gets it must not write into it.
     */
    private static byte[] EMPTY_BYTES = new byte[0];

    /**
     * publicX and publicY are set and cleared together by the import, generation and clear paths;
     * privateKey may stay null for a public-only key, which still allows verification and
     * encryption but not signing, agreement or decryption.
     */
    private byte[] privateKey = null;
    private byte[] publicX = null;
    private byte[] publicY = null;

    /**
     * The constructor starts curveId at P256; curveParams is built on demand by ensureCurveParams
     * and set to null by importCngKey so that it is rebuilt for the imported curve.
     */
    private int curveId;
    private EccCurve curveParams = null;

    /**
     * When true, signing, verification, key generation and key derivation go to signBlob,
     * verifyBlob, generateNativeKey, deriveTlsPrf and deriveConcatChecked instead of the BigNum
     * code below.
     */
    private boolean signingMode;
    /**
     * True gives r and s concatenated, each padded to the order's byte length; false gives a DER
     * SEQUENCE of two INTEGERs.
     */
    private boolean rawSignatureFormat = true;
    private boolean validateKey = false;
    /**
     * The three algorithm indices are read only by setupCipher; the zero defaults pick a SHA1 KDF,
     * HMACSHA1 and 3DES. paddingMode is handed unchanged to CryptoUtils.setPadding.
     */
    private int hashAlgorithm = 0;
    private int hmacAlgorithm = 0;
    private int cipherAlgorithm = 0;
    private int paddingMode = 2;
    /**
     * Zero makes deriveKeyX963 count from 0; any other value makes it count from 1, and the two
     * ends of a message must agree.
     */
    private int kdfCounterMode = 0;

    /**
     * useCofactor reaches only the shared-secret step in setupCipher. includeSharedInfoPrefix does
     * two things: it puts the encoded ephemeral point in front of the shared secret before key
     * derivation, and it adds the bit length of sharedInfo2 to the MAC input.
     */
    private boolean useCofactor = false;
    private boolean includeSharedInfoPrefix = false;

    /**
     * sharedInfo1 feeds the key derivation and sharedInfo2 the MAC; a null or empty iv is replaced
     * in setupCipher by an all-zero block of the cipher's block size.
     */
    private byte[] sharedInfo1;
    private byte[] sharedInfo2;
    private byte[] iv;

    /**
     * Zero takes the cipher key from the front of the derived material and the MAC key after it;
     * any other value swaps the two.
     */
    private int keyOrder = 0;

    /**
     * Both engines are created by setupCipher and set to null by encryptFinal and decryptFinal;
     * encryptUpdate treats both being null as the signal to start a new message with a fresh
     * ephemeral key.
     */
    CryptoTransform cipherEngine;

    private Hmac macEngine;

    /**
     * pendingOutput holds, when encrypting, the encoded ephemeral point still to be written in
     * front of the first ciphertext, and when decrypting, the header bytes collected so far.
     * pendingInput carries bytes between update calls. expectedEncodedLength is the header size
     * worked out by initDecryption.
     */
    private byte[] pendingOutput;
    private byte[] pendingInput;
    private int expectedEncodedLength;

    /**
     * Returns null for any id other than the three curve constants.
     */
    public static EccCurve curveForId(int curveId) {
        if (curveId == CURVE_P256) return EccCurve.P256;
        if (curveId == CURVE_P384) return EccCurve.P384;
        if (curveId == CURVE_P521) return EccCurve.P521;
        return null;
    }

    /**
     * A curve is named only when all six domain values (prime, a, b, gx, gy and order) match one
     * of the built-in curves, with leading zero bytes ignored; any difference gives CURVE_NONE.
     */
    public static int curveIdOf(EccCurve curve) {
        if (bytesMatch(curve.prime, EccCurve.P256.prime)
                && bytesMatch(curve.coefficientA, EccCurve.P256.coefficientA)
                && bytesMatch(curve.coefficientB, EccCurve.P256.coefficientB)
                && bytesMatch(curve.gx, EccCurve.P256.gx)
                && bytesMatch(curve.gy, EccCurve.P256.gy)
                && bytesMatch(curve.order, EccCurve.P256.order)) return CURVE_P256;

        if (bytesMatch(curve.prime, EccCurve.P384.prime)
                && bytesMatch(curve.coefficientA, EccCurve.P384.coefficientA)
                && bytesMatch(curve.coefficientB, EccCurve.P384.coefficientB)
                && bytesMatch(curve.gx, EccCurve.P384.gx)
                && bytesMatch(curve.gy, EccCurve.P384.gy)
                && bytesMatch(curve.order, EccCurve.P384.order)) return CURVE_P384;

        if (bytesMatch(curve.prime, EccCurve.P521.prime)
                && bytesMatch(curve.coefficientA, EccCurve.P521.coefficientA)
                && bytesMatch(curve.coefficientB, EccCurve.P521.coefficientB)
                && bytesMatch(curve.gx, EccCurve.P521.gx)
                && bytesMatch(curve.gy, EccCurve.P521.gy)
                && bytesMatch(curve.order, EccCurve.P521.order)) return CURVE_P521;

        return CURVE_NONE;
    }

    /**
     * Two null arrays match because a == b covers that case; exactly one null does not match.
     * Leading zero bytes are stripped from both sides, so a 33-byte value with a leading zero
     * equals the same 32-byte value.
     */
    private static boolean bytesMatch(byte[] a, byte[] b) {
        if (a == b) return true;
        if (a == null || b == null) return false;
        return ByteArrayBuilder.areEqual(CryptoUtils.stripLeadingZero(a), CryptoUtils.stripLeadingZero(b));
    }

    /**
     * Only the three named-curve OIDs count as supported; the generic EC public-key OID does not.
     */
    public static boolean isSupportedCurveOid(String oid) {
        return Conversions.sameString(oid, OID_SECP256R1) || Conversions.sameString(oid, OID_SECP384R1) || Conversions.sameString(oid, OID_SECP521R1);
    }

    public static int curveIdFromOid(String oid) {
        if (Conversions.sameString(oid, OID_SECP256R1)) return CURVE_P256;
        if (Conversions.sameString(oid, OID_SECP384R1)) return CURVE_P384;
        if (Conversions.sameString(oid, OID_SECP521R1)) return CURVE_P521;
        return CURVE_NONE;
    }

    /**
     * Unknown ids give an empty string rather than null.
     */
    public static String oidForCurve(int curveId) {
        if (curveId == CURVE_P256) return OID_SECP256R1;
        if (curveId == CURVE_P384) return OID_SECP384R1;
        if (curveId == CURVE_P521) return OID_SECP521R1;
        return "";
    }

    /**
     * P-521 needs 66 bytes because 521 bits round up to 66 whole bytes; unknown ids give -1.
     */
    public static int fieldSizeBytes(int curveId) {
        if (curveId == CURVE_P256) return 32;
        if (curveId == CURVE_P384) return 48;
        if (curveId == CURVE_P521) return 66;
        return -1;
    }

    /**
     * Builds the uncompressed form 0x04 || x || y, for example 1 + 32 + 32 = 65 bytes on P-256; x
     * and y are copied at their given lengths, so callers pad them to equal size first.
     */
    public static byte[] encodeUncompressedPoint(boolean compressed, byte[] x, byte[] y) {
        byte[] pubKeyOctString = new byte[x.length + y.length + 1];
        if (compressed) {
            throw new CryptoRuntimeException("Unsupported compressed point.");
        } else {
            pubKeyOctString[0] = 4;
            System.arraycopy(x, 0, pubKeyOctString, 1, x.length);
            System.arraycopy(y, 0, pubKeyOctString, 1 + x.length, y.length);
        }
        return pubKeyOctString;
    }

    /**
     * The caller supplies x and y buffers of at least n bytes each; one leading zero byte before
     * the 0x04 tag is skipped.
     */
    public static void decodeUncompressedPoint(byte[] pubKeyOctString, byte[] x, byte[] y) {
        int count = 0;
        if (pubKeyOctString[0] == 0) {
            ++count;
        }
        if (pubKeyOctString[count] == 4) {
            // n comes from the whole array length, so a 65-byte point gives 32, and a 66-byte
            // point with a leading zero also gives (66 - 1) / 2 = 32.
            int n = (pubKeyOctString.length - 1) / 2;
            System.arraycopy(pubKeyOctString, count + 1, x, 0, n);
            System.arraycopy(pubKeyOctString, count + 1 + n, y, 0, n);
        } else {
            throw new CryptoRuntimeException("Unsupported compressed point.");
        }
    }

    public EccEngine() {
        curveId = CURVE_P256;
        signingMode = false;
    }

    public void setSigningMode(boolean signingMode) {
        this.signingMode = signingMode;
    }

    public void setRawSignatureFormat(boolean rawSignatureFormat) {
        this.rawSignatureFormat = rawSignatureFormat;
    }

    public void setValidateKey(boolean validateKey) {
        this.validateKey = validateKey;
    }

    public void setKdfCounterMode(int kdfCounterMode) {
        this.kdfCounterMode = kdfCounterMode;
    }

    public void setUseCofactor(boolean useCofactor) {
        this.useCofactor = useCofactor;
    }

    public void setPrefixSharedInfo(boolean prefix) {
        this.includeSharedInfoPrefix = prefix;
    }

    /**
     * Accepts 0 to 4; setupCipher maps these to SHA1, SHA224, SHA256, SHA384 and SHA512, with 4
     * reaching the SHA512 branch.
     */
    public void setHashAlgorithm(int algorithm) throws CryptographicException {
        if (algorithm < 0 || algorithm > 4) throw new CryptographicException("Invalid hash algorithm");
        hashAlgorithm = algorithm;
    }

    /**
     * Accepts 0 to 5; in setupCipher 0 to 4 are HMACSHA1, HMACSHA224, HMACSHA256, HMACSHA384 and
     * HMACSHA512, and 5 reaches the HMACRIPEMD160 branch.
     */
    public void setHmacAlgorithm(int algorithm) throws CryptographicException {
        if (algorithm < 0 || algorithm > 5) throw new CryptographicException("Invalid HMAC algorithm");
        hmacAlgorithm = algorithm;
    }

    /**
     * Accepts 0 to 3: 0 is 3DES with a 192-bit key, and 1, 2 and 3 are AES with 128-, 192- and
     * 256-bit keys.
     */
    public void setCipherAlgorithm(int algorithm) throws CryptographicException {
        if (algorithm < 0 || algorithm > 3) throw new CryptographicException("Invalid encryption algorithm");
        cipherAlgorithm = algorithm;
    }

    public void setIv(byte[] iv) {
        this.iv = iv;
    }

    public void setSharedInfo1(byte[] sharedInfo1) {
        this.sharedInfo1 = sharedInfo1;
    }

    public void setSharedInfo2(byte[] sharedInfo2) {
        this.sharedInfo2 = sharedInfo2;
    }

    /**
     * Writes the same field as setPrefixSharedInfo, so whichever of the two setters is called last
     * wins.
     */
    public void setSharedInfoFlag(boolean flag) {
        this.includeSharedInfoPrefix = flag;
    }

    /**
     * Ids outside 0 to 2 are ignored without an error. The key and curveParams are left as they
     * are, and ensureCurveParams later resyncs curveParams to the new id.
     */
    public void setCurve(int curveId) {
        if (curveId >= CURVE_P256 && curveId <= CURVE_P521) {
            this.curveId = curveId;
        }
    }

    public int getCurve() {
        return this.curveId;
    }

    /**
     * With no key set, a key pair is first generated for curveId and kept in the fields. The
     * returned object refers to the engine's own arrays, not copies, so writing into them changes
     * the engine's key.
     */
    @Override
    public EccKeyParams exportParameters(boolean includePrivate) throws CryptographicException {
        if (publicX == null) {
            if (signingMode) {
                generateNativeKey();
            } else {
                EccKeyParams tmp = new EccKeyParams();
                tmp.curveId = this.curveId;
                generateKeyPair(tmp);
                this.publicX = tmp.x;
                this.publicY = tmp.y;
                this.privateKey = tmp.privateKey;
                this.curveParams = tmp.curve;
            }
        }

        EccKeyParams result = new EccKeyParams();
        result.curveId = curveId;
        result.x = publicX;
        result.y = publicY;
        if (includePrivate) result.privateKey = privateKey;
        return result;
    }

    /**
     * Both coordinates must be present and non-zero, and BigInteger.intValue tests only the low 32
     * bits of the unsigned big-endian value. The arrays are copied, so later changes to key do not
     * reach the engine. curveId and curve are taken from key without checking them against the
     * coordinates.
     */
    @Override
    public void importParameters(EccKeyParams key) throws CryptographicException {
        if (key.x != null && new BigInteger(1, key.x).intValue() != 0 && key.y != null && new BigInteger(1, key.y).intValue() != 0) {
            publicX = new byte[key.x.length];
            System.arraycopy(key.x, 0, publicX, 0, publicX.length);
            this.publicY = new byte[key.y.length];
            System.arraycopy(key.y, 0, publicY, 0, publicY.length);
            if (key.privateKey != null) {
                this.privateKey = new byte[key.privateKey.length];
                System.arraycopy(key.privateKey, 0, privateKey, 0, privateKey.length);
            }
        } else {
            throw new CryptographicException("Specified ECC parameters are invalid.");
        }

        this.curveId = key.curveId;
        this.curveParams = key.curve;
    }

    /**
     * halg may be a hash name or a HashAlgorithm instance; the hash of data is then signed exactly
     * as signHash would sign it.
     */
    public byte[] signWithHash(byte[] data, Object halg) throws CryptographicException {
        HashAlgorithm hash = hashFrom(halg);
        byte[] hashValue = hash.computeHash(data);

        return signHash(hashValue);
    }

    /**
     * Both signData and verifyData hash with DefaultHash, so a signature from one verifies with
     * the other only if both sides use that same digest.
     */
    public byte[] signData(byte[] data) throws CryptographicException {
        return signHash((new DefaultHash()).computeHash(data));
    }

    public boolean verifyData(byte[] data, byte[] signature) throws CryptographicException {
        return verifyHash((new DefaultHash()).computeHash(data), signature);
    }

    /**
     * The public point is required even though only the private scalar is used for the signature.
     */
    public byte[] signHash(byte[] rgbHash) throws CryptographicException {
        if (rgbHash == null) {
            throw new ArgumentNullException("rgbHash");
        }
        if (this.publicX == null || this.publicY == null) {
            throw new CryptographicException("ECC parameters not set.");
        }
        if (privateKey == null) {
            throw new CryptographicException("Cannot sign without a private key.");
        }

        byte[] signature;
        if (signingMode) {
            signature = signBlob(rgbHash);
        } else {
            signature = signEcdsa(rgbHash);
        }

        return signature;
    }

    /**
     * Only the public point is needed; a malformed signature gives false or an exception from the
     * parsing in verifyEcdsa.
     */
    public boolean verifyHash(byte[] rgbHash, byte[] rgbSignature) throws CryptographicException {
        if (rgbHash == null) {
            throw new ArgumentNullException("rgbHash");
        }
        if (rgbSignature == null) {
            throw new ArgumentNullException("rgbSignature");
        }
        if (this.publicX == null || this.publicY == null) {
            throw new CryptographicException("ECC parameters not set.");
        }

        boolean signatureVerified;
        if (signingMode) {
            signatureVerified = verifyBlob(rgbHash, rgbSignature);
        } else {
            signatureVerified = verifyEcdsa(rgbHash, rgbSignature);
        }

        return signatureVerified;
    }

    /**
     * Outside signingMode every id goes to deriveWithDigest. In signingMode, ids 7 to 11 become
     * the HMAC kind, 12 the TLS PRF kind, and all others the hash kind.
     */
    public byte[] deriveKeyMaterial(EccKeyParams partyUKey, int algoId, byte[] prepend, byte[] append, byte[] hmacKey) throws CryptographicException {
        if (!signingMode) return deriveWithDigest(partyUKey, algoId, prepend, append, hmacKey);
        String kind = KIND_HASH;
        if (algoId >= 7 && algoId <= 11) {
            kind = KIND_HMAC;
        } else if (algoId == 12) {
            kind = KIND_TLS_PRF;
        }
        return deriveTlsPrf(partyUKey, kind, algoId, prepend, append, hmacKey);
    }

    /**
     * Outside signingMode the derivation is the SHA-256 concatenation KDF in deriveConcatKdf;
     * otherwise the same argument checks run in deriveConcatChecked.
     */
    public byte[] deriveSecretKdf(EccKeyParams partyUKey, byte[] algorithmID, byte[] partyUInfo, byte[] partyVInfo, byte[] entityUInfo, byte[] entityVInfo) throws CryptographicException {
        if (!signingMode) return deriveConcatKdf(partyUKey, algorithmID, partyUInfo, partyVInfo, entityUInfo, entityVInfo);
        return deriveConcatChecked(partyUKey, algorithmID, partyUInfo, partyVInfo, entityUInfo, entityVInfo);
    }

    /**
     * Plain and keyed ids that share a digest map to the same name: 0 and 7 give SHA1, and 6 and
     * 11 give MD5. Id 12 and unknown ids give an empty string.
     */
    private static String hashNameForId(int algorithm) {
        switch (algorithm) {
            case 0:
            case 7:
                return "SHA1";
            case 1:
            case 8:
                return "SHA256";
            case 2:
            case 9:
                return "SHA384";
            case 3:
            case 10:
                return "SHA512";
            case 4:
                return "MD2";
            case 5:
                return "MD4";
            case 6:
            case 11:
                return "MD5";
            case 12:
                return "";
        }

        return "";
    }

    /**
     * The checks run in this order: own key present, own private scalar present, peer point
     * present, same curve id. The first failing check decides the message.
     */
    private void checkAgreementParams(EccKeyParams key) throws CryptographicException {
        if (publicX != null && publicY != null) {
            if (privateKey == null) {
                throw new CryptographicException("Cannot compute agreement without a private key.");
            }
            if (key == null || key.x == null || key.y == null) {
                throw new CryptographicException("ECDH public key not set.");
            }
            if (curveId != key.curveId) {
                throw new CryptographicException("This operation must be performed with the same curve.");
            }

        } else {
            throw new CryptographicException("ECC parameters not set.");
        }
    }

    private byte[] deriveTlsPrf(EccKeyParams key, String kind, int algorithm, byte[] tlsLabel, byte[] tlsSeed, byte[] hmacKey) throws CryptographicException {
        checkAgreementParams(key);

        if (kind == KIND_TLS_PRF && (tlsLabel == null || tlsSeed == null || tlsSeed.length == 0 || tlsLabel.length == 0)) {
            throw new CryptographicException("TLSSeed and TLSLabel must be set.");
        }

        // For the TLS PRF kind the seed must be exactly 64 bytes long; the hash and HMAC kinds
        // skip all three label and seed checks.
        if (kind == KIND_TLS_PRF && tlsSeed.length != 64) {
            throw new CryptographicException("TLSSeed must be 64 bytes long.");
        }

        if (kind == KIND_TLS_PRF && (tlsLabel == null || tlsLabel.length <= 0)) {
            throw new CryptographicException("TLSLabel must be specified.");
        }

        throw new CryptoRuntimeException(702, "Not implemented.");
    }

    private byte[] deriveConcatChecked(EccKeyParams key, byte[] algorithmID, byte[] partyUInfo, byte[] partyVInfo, byte[] entityUInfo, byte[] entityVInfo) throws CryptographicException {
        checkAgreementParams(key);

        if (algorithmID == null || algorithmID.length <= 0) {
            throw new CryptographicException("AlgorithmID must be specified.");
        }
        if (partyUInfo == null || partyUInfo.length <= 0) {
            throw new CryptographicException("PartyUInfo must be specified.");
        }
        if (partyVInfo == null || partyVInfo.length <= 0) {
            throw new CryptographicException("PartyVInfo  must be specified.");
        }

        throw new CryptoRuntimeException(702, "Not implemented.");
    }

    /**
     * The blob is an 8-byte header followed by X, Y and, when present, the private scalar, each
     * keySize bytes long; the parity of byte 3 decides whether the private scalar is present.
     */
    public void importCngKey(byte[] cngKey) {
        boolean hasPrivateKey = (cngKey[3] % 2 == 0);//magic field
        int size = hasPrivateKey ? 3 : 2;
        // A 72-byte public blob gives (72 - 8) / 2 = 32 (P-256), while a 104-byte blob gives 32
        // with a private part or 48 (P-384) without, so byte 3 decides between the two.
        int keySize = (cngKey.length - 8) / size;
        if (keySize < 32) throw new CryptoRuntimeException("Invalid CNGKey");
        // Exactly 66 selects P-521 and 48 selects P-384; any other size of 32 or more is treated
        // as P-256.
        this.curveId = keySize == 66 ? CURVE_P521 : keySize == 48 ? CURVE_P384 : CURVE_P256;
        this.curveParams = null;
        this.publicX = new byte[keySize];
        this.publicY = new byte[keySize];
        System.arraycopy(cngKey, 8, publicX, 0, publicX.length);
        System.arraycopy(cngKey, 8 + keySize, publicY, 0, publicY.length);
        if (hasPrivateKey) {
            this.privateKey = new byte[keySize];
            System.arraycopy(cngKey, 8 + keySize + keySize, privateKey, 0, privateKey.length);
        }
    }

    /**
     * Returns the shared empty array when no public key is loaded.
     */
    public byte[] exportKey(boolean includePrivate, boolean ensurePkcsEncoding) {
        if (publicX == null || publicX.length <= 0) return EMPTY_BYTES;

        return encodeCngBlob(publicX, publicY, privateKey, includePrivate, ensurePkcsEncoding);
    }

    /**
     * curveId and curveParams are kept, so the next generated or imported key uses the same curve
     * unless it sets one itself.
     */
    public void clearKeys() {
        publicX = null;
        publicY = null;
        privateKey = null;
    }

    private byte[] encodeCngBlob(byte[] q, byte[] q2, byte[] d, boolean includePrivate, boolean ensurePkcsEncoding) {
        throw new CryptoRuntimeException(702, "Not implemented.");
    }

    //specific triming, which ignores leading 0 bytes in the array
    public static byte[] padToLength(byte[] data, int length) {
        // Shorter input is padded with leading zeros, for example a 31-byte r becomes 32 bytes for
        // P-256. Longer input loses leading zero bytes only, so a longer value that starts with a
        // non-zero byte comes back unchanged.
        if (data == null || data.length == length) return data;

        if (data.length < length) {
            ByteArrayBuilder result = new ByteArrayBuilder();
            while (result.size() + data.length < length) result.append((byte) 0);
            result.append(data);
            return result.toByteArray();
        } else {
            while (data.length > 0 && data[0] == 0 && data.length > length) data = CryptoUtils.stripLeadingZero(data);
            return data;
        }
    }

    private String curveName() {
        if (curveId == CURVE_P256) return CURVE_NAME_P256;
        if (curveId == CURVE_P384) return CURVE_NAME_P384;
        if (curveId == CURVE_P521) return CURVE_NAME_P521;
        return "";
    }

    private void resetState() {
    }

    private void onCurveChanged(int curveId) {
    }

    private byte[] signBlob(byte[] rgbHash) {
        throw new CryptoRuntimeException(702, "Not implemented.");
    }

    private boolean verifyBlob(byte[] rgbHash, byte[] rgbSignature) {
        throw new CryptoRuntimeException(702, "Not implemented.");
    }

    private void generateNativeKey() throws CryptographicException {
        throw new CryptoRuntimeException(702, "Not implemented.");
    }

    private void loadParams(byte[] d, byte[] q, byte[] q2, boolean includePrivate, boolean ensurePkcsEncoding) {
    }

    @Override
    public String getSignatureAlgorithm() {
        return "";
    }

    @Override
    public String getKeyExchangeAlgorithm() {
        return "";
    }

    /**
     * Only a String name or a HashAlgorithm instance is accepted; any other type raises
     * IllegalArgumentException and null raises ArgumentNullException.
     */
    private static HashAlgorithm hashFrom(Object halg) throws CryptographicException {
        if (halg == null) {
            throw new ArgumentNullException("halg");
        }
        HashAlgorithm hash = null;

        if (halg instanceof String) {
            hash = CryptoUtils.getHashAlgorithm((String) halg);
        } else if (halg instanceof HashAlgorithm) {
            hash = (HashAlgorithm) halg;
        } else {
            throw new IllegalArgumentException("EC requires a hash.");
        }

        return hash;
    }

    /**
     * Creates the curve object on first use and re-targets it whenever curveId has changed since,
     * so later code can read order, prime and the generators straight from curveParams.
     */
    private void ensureCurveParams() throws CryptographicException {
        if (this.curveParams == null) {
            this.curveParams = new EccCurve();
        }
        if (this.curveParams.getCurveId() != this.curveId) {
            this.curveParams.setCurveId(this.curveId);
        }
    }

    /**
     * Key validation against the curve runs only when validateKey is set; the curve object itself
     * is always checked.
     */
    private void checkCurveParams() throws CryptographicException {
        if (this.curveParams == null || !this.curveParams.isValid()) {
            throw new CryptographicException("Invalid curve parameters");
        }
        if (validateKey && !isValidKey(this.curveParams, privateKey, publicX, publicY)) {
            throw new CryptographicException("The key is invalid");
        }
    }

    /**
     * Fills params.curve for params.curveId if needed, then writes the new private scalar and the
     * public point into params.privateKey, params.x and params.y.
     */
    private static void generateKeyPair(EccKeyParams params) throws CryptographicException {
        if (params.curve == null) {
            params.curve = new EccCurve();
        }
        if (params.curve.getCurveId() != params.curveId) {
            params.curve.setCurveId(params.curveId);
        }
        EccCurve domainParams = params.curve;

        BigNum rbnGx = new BigNum();
        BigNum rbnGy = new BigNum();
        BigNum rbnA = new BigNum();
        BigNum rbnB = new BigNum();
        BigNum rbnOrder = new BigNum();
        BigNum rbnPrime = new BigNum();
        BigNum rbnPrivate = new BigNum();
        BigNum rbnPublicX = new BigNum();
        BigNum rbnPublicY = new BigNum();
        BigNum rbnRandom = new BigNum();

        BigNum.fromBytes(domainParams.prime, 0, domainParams.prime.length, rbnPrime);
        BigNum.fromBytes(domainParams.order, 0, domainParams.order.length, rbnOrder);
        EccCurve.toFieldElement(domainParams.gx, rbnPrime, rbnGx);
        EccCurve.toFieldElement(domainParams.gy, rbnPrime, rbnGy);
        EccCurve.toFieldElement(domainParams.coefficientA, rbnPrime, rbnA);
        EccCurve.toFieldElement(domainParams.coefficientB, rbnPrime, rbnB);

        // pick a non-zero private scalar reduced modulo the order
        do {
            BigNum.fillRandom(rbnRandom, rbnOrder.length);
            BigNum.mod(rbnRandom, rbnOrder, rbnPrivate);
        } while (BigNum.isZero(rbnPrivate));

        // fieldType 0x6001 selects the multiplyPrime routines and 0x6002 the multiplyBinary ones;
        // any other value is rejected. The same dispatch is repeated in every point operation
        // below.
        if (domainParams.fieldType == 0x6001) {
            EcMath.multiplyPrime(rbnGx, rbnGy, rbnPrime, rbnA, rbnPrivate, domainParams.fieldParam, rbnPublicX, rbnPublicY);
        } else if (domainParams.fieldType == 0x6002) {
            EcMath.multiplyBinary(rbnGx, rbnGy, rbnA, rbnB, rbnPrime, rbnPrivate, domainParams.fieldParam, rbnPublicX, rbnPublicY);
        } else {
            throw new CryptographicException("Unsupported field");
        }

        params.privateKey = EcMath.toBytes(rbnPrivate);
        params.x = EcMath.toBytes(rbnPublicX);
        params.y = EcMath.toBytes(rbnPublicY);
    }

    /**
     * Produces an ECDSA signature over an already computed hash with the stored private scalar.
     * The output format depends on rawSignatureFormat.
     */
    private byte[] signEcdsa(byte[] hashValue) throws CryptographicException {
        ensureCurveParams();

        byte[] order = this.curveParams.order;
        byte[] prime = this.curveParams.prime;
        byte[] privateKey = this.privateKey;
        byte[] coefA = this.curveParams.coefficientA;
        byte[] coefB = this.curveParams.coefficientB;
        byte[] gx = this.curveParams.gx;
        byte[] gy = this.curveParams.gy;
        int fieldParam = this.curveParams.fieldParam;
        int fieldType = this.curveParams.fieldType;

        // Every curve value and the private scalar must be non-empty before any arithmetic starts.
        if (order == null || order.length == 0 || prime == null || prime.length == 0 || privateKey == null || privateKey.length == 0 || coefA == null || coefA.length == 0 || coefB == null || coefB.length == 0 || gx == null || gx.length == 0 || gy == null || gy.length == 0) {
            throw new CryptographicException("Bad key material.");
        }

        checkCurveParams();

        BigNum rbnHashValue = new BigNum();
        BigNum rbnGx = new BigNum();
        BigNum rbnGy = new BigNum();
        BigNum rbnA = new BigNum();
        BigNum rbnB = new BigNum();
        BigNum rbnOrder = new BigNum();
        BigNum rbnPrime = new BigNum();
        BigNum rbnPrivateKey = new BigNum();
        BigNum rbnR = new BigNum();
        BigNum rbnS = new BigNum();
        BigNum rbnX = new BigNum();
        BigNum rbnY = new BigNum();
        BigNum rbnK = new BigNum();
        BigNum rbnKInverse = new BigNum();
        BigNum rbnTemp = new BigNum();

        BigNum.fromBytes(prime, 0, prime.length, rbnPrime);
        BigNum.fromBytes(order, 0, order.length, rbnOrder);
        EccCurve.toFieldElement(gx, rbnPrime, rbnGx);
        EccCurve.toFieldElement(gy, rbnPrime, rbnGy);
        EccCurve.toFieldElement(coefA, rbnPrime, rbnA);
        EccCurve.toFieldElement(coefB, rbnPrime, rbnB);

        // Byte length of the order, rounded up: 256 bits give 32 and 521 bits give 66. It sets the
        // width of r and s in raw signatures.
        int orderLength = (BigNum.bitLength(rbnOrder) + 7) >> 3;
        BigNum.fromBytes(hashValue, 0, hashValue.length, rbnHashValue);
        BigNum.fromBytes(privateKey, 0, privateKey.length, rbnPrivateKey);

        // Only the leftmost order-length bits of the hash are used: a 64-byte SHA-512 hash on
        // P-256 is shifted right by 512 - 256 = 256 bits, while a 32-byte hash on P-384 gives a
        // negative count and is kept whole.
        int truncateBits = (hashValue.length << 3) - BigNum.bitLength(rbnOrder);
        if (truncateBits > 0) {
            BigNum.shiftRight(rbnHashValue, truncateBits);
        }
        // A hash that is still not below the order is reduced modulo the order into rbnTemp and
        // copied back.
        if (!BigNum.isGreater(rbnOrder, rbnHashValue)) {
            BigNum.mod(rbnHashValue, rbnOrder, rbnTemp);
            BigNum.copy(rbnHashValue, rbnTemp);
        }

        do {
            // (orderLength + 3) >> 2 rounds the byte length up to four-byte units, for example 32
            // gives 8 and 66 gives 17.
            BigNum.fillRandom(rbnK, (orderLength + 3) >> 2);
            BigNum.mod(rbnK, rbnOrder, rbnTemp);
            // A nonce that reduces to zero is replaced by 1, so k is never zero; otherwise the
            // reduced value is copied back into rbnK.
            if (BigNum.isZero(rbnTemp)) {
                BigNum.addWord(rbnTemp, 1, rbnK);
            } else {
                BigNum.copy(rbnK, rbnTemp);
            }

            if (fieldType == 0x6001) {
                EcMath.multiplyPrime(rbnGx, rbnGy, rbnPrime, rbnA, rbnK, fieldParam, rbnX, rbnY);
            } else if (fieldType == 0x6002) {
                EcMath.multiplyBinary(rbnGx, rbnGy, rbnA, rbnB, rbnPrime, rbnK, fieldParam, rbnX, rbnY);
            } else {
                throw new CryptographicException("Unsupported field");
            }

            // r is the x coordinate of k·G reduced modulo the order; a zero r repeats the loop
            // with a new random k.
            BigNum.mod(rbnX, rbnOrder, rbnR);
        } while (BigNum.isZero(rbnR));

        // s = k^-1 * (hash + privateKey * r) mod order
        BigNum.modInverse(rbnK, rbnOrder, rbnTemp, rbnKInverse);
        // rbnX and rbnY are no longer needed once r is known, so they serve as scratch space for
        // d·r and for the sum.
        BigNum.multiply(rbnPrivateKey, rbnR, rbnY);
        BigNum.add(rbnY, rbnHashValue, rbnX);
        BigNum.multiply(rbnX, rbnKInverse, rbnY);
        BigNum.mod(rbnY, rbnOrder, rbnS);

        byte[] bytesR = EcMath.toBytes(rbnR);
        byte[] bytesS = EcMath.toBytes(rbnS);

        byte[] signature;
        // Raw form: r and s are each padded to orderLength and concatenated, giving 64 bytes on
        // P-256 and 132 on P-521.
        if (rawSignatureFormat) {
            bytesR = padToLength(bytesR, orderLength);
            bytesS = padToLength(bytesS, orderLength);
            signature = new byte[bytesR.length + bytesS.length];
            System.arraycopy(bytesR, 0, signature, 0, bytesR.length);
            System.arraycopy(bytesS, 0, signature, bytesR.length, bytesS.length);
        } else {
            // stripSignBytes trims r and s to their DER INTEGER form before the SEQUENCE header is
            // built.
            bytesR = CryptoUtils.stripSignBytes(bytesR);
            bytesS = CryptoUtils.stripSignBytes(bytesS);
            // total counts the two INTEGER tags and two length bytes. For r of 33 and s of 32
            // bytes, total is 69, giving a 2-byte header and 71 bytes in all. On P-521, 66 + 66 +
            // 4 = 136 is over 127, so the 0x81 long form is used and the result is 139 bytes.
            int total = bytesR.length + bytesS.length + 4;
            signature = new byte[total + (total > 127 ? 3 : 2)];
            int count = 0;
            signature[count++] = 0x30;
            if (total > 127) signature[count++] = (byte) 0x81;
            signature[count++] = (byte) (total & 0xff);
            signature[count++] = 0x02;
            signature[count++] = (byte) (bytesR.length & 0xff);
            System.arraycopy(bytesR, 0, signature, count, bytesR.length);
            count += bytesR.length;
            signature[count++] = 0x02;
            signature[count++] = (byte) (bytesS.length & 0xff);
            System.arraycopy(bytesS, 0, signature, count, bytesS.length);
        }

        return signature;
    }

    /**
     * Accepts a DER or a raw signature and returns false for a malformed or mismatching one. An
     * exception is raised only for missing key material or an unsupported field.
     */
    private boolean verifyEcdsa(byte[] hashValue, byte[] signature) throws CryptographicException {
        ensureCurveParams();
        checkCurveParams();

        // parseSignature is used only for its result, which decides between the DER and the raw
        // layout; the SignatureParts it fills is discarded.
        boolean derEncoded = CryptoUtils.parseSignature(signature, new SignatureParts());
        byte[] bytesR;
        byte[] bytesS;
        if (derEncoded) {
            // In short form the R length sits at index 3, after 0x30, the total length and 0x02;
            // the long form inserts 0x81 and moves it to index 4. Adding bytesR.length + 1 skips R
            // and the 0x02 tag of S.
            boolean longForm = signature[1] == (byte) 0x81;
            int totalLength = longForm ? signature[2] & 0xff : signature[1];
            int count = longForm ? 4 : 3;
            bytesR = new byte[signature[count++]];
            System.arraycopy(signature, count, bytesR, 0, bytesR.length);
            count += bytesR.length + 1;
            byte lengthS = signature[count++];
            if (lengthS <= 0) return false;
            bytesS = new byte[lengthS];
            System.arraycopy(signature, count, bytesS, 0, bytesS.length);
            if (totalLength != bytesS.length + bytesR.length + 4) return false;
        } else {
            // A raw signature is split in half: 64 bytes give 32 and 32, and an odd 65 gives 32
            // for r and 33 for s.
            bytesR = new byte[signature.length / 2];
            System.arraycopy(signature, 0, bytesR, 0, bytesR.length);
            int length = signature.length - bytesR.length;
            if (length <= 0) return false;
            bytesS = new byte[length];
            System.arraycopy(signature, bytesR.length, bytesS, 0, length);
        }

        byte[] order = this.curveParams.order;
        byte[] prime = this.curveParams.prime;
        byte[] coefA = this.curveParams.coefficientA;
        byte[] coefB = this.curveParams.coefficientB;
        byte[] gx = this.curveParams.gx;
        byte[] gy = this.curveParams.gy;
        byte[] publicX = this.publicX;
        byte[] publicY = this.publicY;
        int fieldParam = this.curveParams.fieldParam;
        int fieldType = this.curveParams.fieldType;

        if (order == null || order.length == 0 || prime == null || prime.length == 0 || coefA == null || coefA.length == 0 || coefB == null || coefB.length == 0 || gx == null || gx.length == 0 || gy == null || gy.length == 0 || publicX == null || publicX.length == 0 || publicY == null || publicY.length == 0) {
            throw new CryptographicException("Bad key material.");
        }

        BigNum rbnHashValue = new BigNum();
        BigNum rbnGx = new BigNum();
        BigNum rbnGy = new BigNum();
        BigNum rbnA = new BigNum();
        BigNum rbnB = new BigNum();
        BigNum rbnOrder = new BigNum();
        BigNum rbnPrime = new BigNum();
        BigNum rbnPublicX = new BigNum();
        BigNum rbnPublicY = new BigNum();
        BigNum rbnR = new BigNum();
        BigNum rbnS = new BigNum();
        BigNum rbnW = new BigNum();
        BigNum rbnX1 = new BigNum();
        BigNum rbnY1 = new BigNum();
        BigNum rbnX2 = new BigNum();
        BigNum rbnY2 = new BigNum();
        BigNum rbnU1 = new BigNum();
        BigNum rbnU2 = new BigNum();
        BigNum rbnTemp = new BigNum();

        BigNum.fromBytes(prime, 0, prime.length, rbnPrime);
        BigNum.fromBytes(order, 0, order.length, rbnOrder);
        EccCurve.toFieldElement(gx, rbnPrime, rbnGx);
        EccCurve.toFieldElement(gy, rbnPrime, rbnGy);
        EccCurve.toFieldElement(coefA, rbnPrime, rbnA);
        EccCurve.toFieldElement(coefB, rbnPrime, rbnB);

        // Public coordinates longer than the field's byte length are rejected before conversion,
        // for example more than 32 bytes on P-256.
        int fieldLength = (BigNum.bitLength(rbnPrime) + 7) >> 3;
        if (publicX.length > fieldLength || publicY.length > fieldLength) {
            return false;
        }

        EccCurve.toFieldElement(publicX, rbnPrime, rbnPublicX);
        EccCurve.toFieldElement(publicY, rbnPrime, rbnPublicY);
        BigNum.fromBytes(hashValue, 0, hashValue.length, rbnHashValue);
        BigNum.fromBytes(bytesR, 0, bytesR.length, rbnR);
        BigNum.fromBytes(bytesS, 0, bytesS.length, rbnS);

        int truncateBits = (hashValue.length << 3) - BigNum.bitLength(rbnOrder);
        if (truncateBits > 0) {
            BigNum.shiftRight(rbnHashValue, truncateBits);
        }
        if (!BigNum.isGreater(rbnOrder, rbnHashValue)) {
            BigNum.mod(rbnHashValue, rbnOrder, rbnTemp);
            BigNum.copy(rbnHashValue, rbnTemp);
        }

        // r and s must be non-zero and not greater than the order before any point arithmetic is
        // done.
        if (BigNum.isGreater(rbnR, rbnOrder) || BigNum.isGreater(rbnS, rbnOrder) || BigNum.isZero(rbnR) || BigNum.isZero(rbnS)) {
            return false;
        }

        // u1 = hash * s^-1 mod order, u2 = r * s^-1 mod order
        BigNum.modInverse(rbnS, rbnOrder, rbnTemp, rbnW);
        BigNum.multiply(rbnW, rbnHashValue, rbnTemp);
        BigNum.mod(rbnTemp, rbnOrder, rbnU1);
        BigNum.multiply(rbnW, rbnR, rbnTemp);
        BigNum.mod(rbnTemp, rbnOrder, rbnU2);

        // the sum u1*G + u2*Q is written back into rbnGx/rbnGy
        if (fieldType == 0x6001) {
            EcMath.multiplyPrime(rbnGx, rbnGy, rbnPrime, rbnA, rbnU1, fieldParam, rbnX1, rbnY1);
            EcMath.multiplyPrime(rbnPublicX, rbnPublicY, rbnPrime, rbnA, rbnU2, fieldParam, rbnX2, rbnY2);
            EcMath.addPrime(rbnX1, rbnY1, rbnX2, rbnY2, rbnPrime, rbnA, fieldParam, rbnGx, rbnGy);
        } else if (fieldType == 0x6002) {
            EcMath.multiplyBinary(rbnGx, rbnGy, rbnA, rbnB, rbnPrime, rbnU1, fieldParam, rbnX1, rbnY1);
            EcMath.multiplyBinary(rbnPublicX, rbnPublicY, rbnA, rbnB, rbnPrime, rbnU2, fieldParam, rbnX2, rbnY2);
            EcMath.addBinary(rbnX1, rbnY1, rbnX2, rbnY2, rbnA, rbnPrime, fieldParam, rbnGx, rbnGy);
        } else {
            throw new CryptographicException("Unsupported field");
        }

        // A zero-length x from the point addition is treated as a failed verification before it is
        // compared with r.
        if (rbnGx.length == 0) {
            return false;
        }
        BigNum.mod(rbnGx, rbnOrder, rbnTemp);
        return BigNum.equalsValue(rbnTemp, rbnR);
    }

    /**
     * Checks the peer point against the curve, computes the shared x coordinate without the
     * cofactor, and then either runs the TLS PRF or hashes prepend || secret || append.
     */
    private byte[] deriveWithDigest(EccKeyParams partyUKey, int algoId, byte[] prepend, byte[] append, byte[] hmacKey) throws CryptographicException {
        ensureCurveParams();
        checkCurveParams();
        checkAgreementParams(partyUKey);
        if (!isValidKey(this.curveParams, null, partyUKey.x, partyUKey.y)) {
            throw new CryptographicException("Invalid public key");
        }

        byte[] secret = computeSharedSecret(privateKey, partyUKey, false);
        byte[] result;
        // With id 12, prepend acts as the label and append as the seed, and the output is 48
        // bytes.
        if (algoId == 12) {
            result = tlsPrf(secret, prepend, append, 48);
        } else {
            HashAlgorithm hash = hashForId(algoId);
            // Ids 7 to 11 come back from hashForId as keyed algorithms and get hmacKey before any
            // data is fed.
            if (algoId >= 7 && algoId <= 11) {
                ((Hmac) hash).setKey(hmacKey);
            }
            // prepend and append are dereferenced on this path, so both must be non-null; empty
            // arrays are accepted.
            hash.transformBlock(prepend, 0, prepend.length, prepend, 0);
            hash.transformBlock(secret, 0, secret.length, secret, 0);
            hash.transformFinalBlock(append, 0, append.length);
            result = CryptoUtils.getHashValue(hash);
        }
        return result;
    }

    /**
     * Builds the concatenation KDF input from the party and entity data and derives 32 bytes with
     * SHA-256. AlgorithmID, PartyUInfo and PartyVInfo are required; the two entity fields are
     * optional.
     */
    private byte[] deriveConcatKdf(EccKeyParams key, byte[] algorithmID, byte[] partyUInfo, byte[] partyVInfo, byte[] entityUInfo, byte[] entityVInfo) throws CryptographicException {
        ensureCurveParams();
        checkCurveParams();
        checkAgreementParams(key);

        if (algorithmID == null || algorithmID.length <= 0) {
            throw new CryptographicException("AlgorithmID must be specified.");
        }
        if (partyUInfo == null || partyUInfo.length <= 0) {
            throw new CryptographicException("PartyUInfo must be specified.");
        }
        if (partyVInfo == null || partyVInfo.length <= 0) {
            throw new CryptographicException("PartyVInfo  must be specified.");
        }

        if (!isValidKey(this.curveParams, null, key.x, key.y)) {
            throw new CryptographicException("Invalid public key");
        }
        byte[] secret = computeSharedSecret(privateKey, key, false);
        // otherInfo is algorithmID || partyUInfo || partyVInfo, followed by entityUInfo and
        // entityVInfo when they are non-null, with no length prefixes.
        byte[] otherInfo = new byte[algorithmID.length + partyUInfo.length + partyVInfo.length
                + (entityUInfo != null ? entityUInfo.length : 0)
                + (entityVInfo != null ? entityVInfo.length : 0)];
        int offset = 0;
        System.arraycopy(algorithmID, 0, otherInfo, offset, algorithmID.length);
        offset += algorithmID.length;
        System.arraycopy(partyUInfo, 0, otherInfo, offset, partyUInfo.length);
        offset += partyUInfo.length;
        System.arraycopy(partyVInfo, 0, otherInfo, offset, partyVInfo.length);
        offset += partyVInfo.length;
        if (entityUInfo != null) {
            System.arraycopy(entityUInfo, 0, otherInfo, offset, entityUInfo.length);
            offset += entityUInfo.length;
        }
        if (entityVInfo != null) {
            System.arraycopy(entityVInfo, 0, otherInfo, offset, entityVInfo.length);
        }
        // A 32-byte output from SHA-256 means exactly one KDF round.
        return concatKdf(secret, CryptoUtils.getHashAlgorithm("SHA256"), 32, otherInfo);
    }

    /**
     * The round count is length / hashSize with a minimum of one, and each round fills one
     * hash-sized slice of the result.
     */
    private static byte[] concatKdf(byte[] secret, HashAlgorithm hash, int length, byte[] otherInfo) throws CryptographicException {
        int hashSize = CryptoUtils.getHashSizeBits(hash) / 8;
        int reps = length / hashSize;
        if (reps < 1) {
            reps = 1;
        }
        byte[] result = new byte[length];
        if (otherInfo == null) {
            otherInfo = EMPTY_BYTES;
        }
        // Each round hashes a four-byte counter starting at 1, then the secret, then otherInfo;
        // initialize clears the previous round's state.
        for (int counter = 1; counter <= reps; counter++) {
            byte[] counterBytes = Conversions.intToBytes(counter, 4);
            hash.initialize();
            hash.transformBlock(counterBytes, 0, counterBytes.length, counterBytes, 0);
            hash.transformBlock(secret, 0, secret.length, secret, 0);
            hash.transformFinalBlock(otherInfo, 0, otherInfo.length);
            System.arraycopy(CryptoUtils.getHashValue(hash), 0, result, (counter - 1) * hashSize, hashSize);
        }
        return result;
    }

    /**
     * label || seed is the PRF seed input; a null or empty label leaves the seed on its own.
     */
    private static byte[] tlsPrf(byte[] secret, byte[] label, byte[] seed, int length) throws CryptographicException {
        byte[] labelAndSeed = seed;
        if (label != null && label.length > 0) {
            labelAndSeed = new byte[seed.length + label.length];
            System.arraycopy(label, 0, labelAndSeed, 0, label.length);
            System.arraycopy(seed, 0, labelAndSeed, label.length, seed.length);
        }
        return TlsPrf.compute(secret, labelAndSeed, length);
    }

    /**
     * Multiplies the peer point by the private scalar and returns the x coordinate, sized to
     * exactly the field's byte length.
     */
    public static byte[] computeSharedSecret(byte[] privateKey, EccKeyParams publicKey, boolean useCofactor) throws CryptographicException {
        // When the peer key has no curve object, one is built from its curveId and stored back
        // into publicKey, so the caller's object is changed.
        if (publicKey.curve == null) {
            publicKey.curve = new EccCurve();
            publicKey.curve.setCurveId(publicKey.curveId);
        }
        EccCurve curve = publicKey.curve;
        byte[] x = publicKey.x;
        byte[] y = publicKey.y;
        byte[] order = curve.order;
        byte[] prime = curve.prime;
        byte[] coefA = curve.coefficientA;
        byte[] coefB = curve.coefficientB;
        int fieldParam = curve.fieldParam;
        int fieldType = curve.fieldType;

        BigNum rbnX = new BigNum();
        BigNum rbnY = new BigNum();
        BigNum rbnA = new BigNum();
        BigNum rbnB = new BigNum();
        BigNum rbnOrder = new BigNum();
        BigNum rbnPrime = new BigNum();
        BigNum rbnScalar = new BigNum();
        BigNum rbnSharedX = new BigNum();
        BigNum rbnSharedY = new BigNum();

        BigNum.fromBytes(x, 0, x.length, rbnX);
        BigNum.fromBytes(y, 0, y.length, rbnY);
        BigNum.fromBytes(order, 0, order.length, rbnOrder);
        BigNum.fromBytes(privateKey, 0, privateKey.length, rbnScalar);
        BigNum.fromBytes(prime, 0, prime.length, rbnPrime);
        BigNum.fromBytes(coefA, 0, coefA.length, rbnA);
        BigNum.fromBytes(coefB, 0, coefB.length, rbnB);

        // The cofactor step runs only when the flag is set and the curve's cofactor exceeds 1,
        // growing rbnScalar by repeated addition of its starting value; deriveWithDigest and
        // deriveConcatKdf always pass false.
        if (useCofactor && curve.cofactor > 1) {
            BigNum rbnBase = new BigNum();
            BigNum.copy(rbnBase, rbnScalar);
            for (int i = 2; i < curve.cofactor; i++) {
                BigNum.add(rbnScalar, rbnBase, rbnScalar);
            }
        }

        if (fieldType == 0x6001) {
            EcMath.multiplyPrime(rbnX, rbnY, rbnPrime, rbnA, rbnScalar, fieldParam, rbnSharedX, rbnSharedY);
        } else if (fieldType == 0x6002) {
            EcMath.multiplyBinary(rbnX, rbnY, rbnA, rbnB, rbnPrime, rbnScalar, fieldParam, rbnSharedX, rbnSharedY);
        } else {
            throw new CryptographicException("Unsupported field");
        }

        byte[] shared = EcMath.toBytes(rbnSharedX);
        // The field byte length is (bits + 7) >>> 3, for example 66 for 521 bits. Longer output
        // keeps its low-order bytes, and shorter output is left-padded with zeros through
        // padToLength.
        int fieldBytes = curve.getFieldBits() + 7 >>> 3;
        if (shared.length > fieldBytes) {
            byte[] trimmed = new byte[fieldBytes];
            System.arraycopy(shared, shared.length - fieldBytes, trimmed, 0, fieldBytes);
            return trimmed;
        }
        return padToLength(shared, fieldBytes);
    }

    /**
     * Unknown ids, including 12, fall back to SHA1; id 12 is handled by the caller before this is
     * reached.
     */
    private static HashAlgorithm hashForId(int algorithm) throws CryptographicException {
        switch (algorithm) {
            case 0:
                return CryptoUtils.getHashAlgorithm("SHA1");
            case 1:
                return CryptoUtils.getHashAlgorithm("SHA256");
            case 2:
                return CryptoUtils.getHashAlgorithm("SHA384");
            case 3:
                return CryptoUtils.getHashAlgorithm("SHA512");
            case 4:
                return CryptoUtils.getHashAlgorithm("MD2");
            case 5:
                return CryptoUtils.getHashAlgorithm("MD4");
            case 6:
                return CryptoUtils.getHashAlgorithm("MD5");
            case 7:
                return CryptoUtils.getKeyedHashAlgorithm("HMACSHA1");
            case 8:
                return CryptoUtils.getKeyedHashAlgorithm("HMACSHA256");
            case 9:
                return CryptoUtils.getKeyedHashAlgorithm("HMACSHA384");
            case 10:
                return CryptoUtils.getKeyedHashAlgorithm("HMACSHA512");
            case 11:
                return CryptoUtils.getKeyedHashAlgorithm("HMACMD5");
            default:
                return CryptoUtils.getHashAlgorithm("SHA1");
        }
    }

    /**
     * Only the recipient's public point is needed. A fresh ephemeral key pair on curveId is
     * generated, its encoded point becomes the header in pendingOutput, and the keys come from
     * ephemeral private × recipient public.
     */
    public void initEncryption() throws CryptographicException {
        if (publicX == null || publicY == null) {
            throw new CryptographicException("ECC key not set.");
        }
        EccKeyParams ephemeral = new EccKeyParams();
        ephemeral.curveId = curveId;
        generateKeyPair(ephemeral);
        EccCurve curve = ephemeral.curve;
        pendingOutput = EccCurve.encodePoint(ephemeral.x, ephemeral.y, curve, false, false);
        EccKeyParams recipient = new EccKeyParams();
        recipient.x = publicX;
        recipient.y = publicY;
        recipient.curveId = curveId;
        setupCipher(ephemeral.privateKey, recipient, pendingOutput, true);
    }

    /**
     * Output is header || ciphertext || MAC. A new ephemeral key is drawn first, so encrypting the
     * same data twice gives different results.
     */
    public byte[] encrypt(byte[] data) throws CryptographicException {
        int length = data.length;
        int remaining = length;
        int inOffset = 0;
        int outOffset = 0;
        initEncryption();
        int macSize = CryptoUtils.getHashSizeBits(macEngine) / 8;
        int blockSize = CryptoUtils.getBlockSize(cipherEngine);
        // Sized for header, MAC and data padded to the next whole block. With a 65-byte P-256
        // header, a 20-byte HMACSHA1 and 20 bytes under AES, this is 65 + 20 + 20 + 16 - 4 = 117.
        byte[] output = new byte[pendingOutput.length + macSize + length + blockSize - length % blockSize];
        int chunk;
        for (; remaining > 0; remaining -= chunk) {
            // The data goes to encryptUpdate in slices of at most 65536 bytes, and each slice's
            // output is appended in order.
            chunk = Math.min(65536, remaining);
            byte[] part = encryptUpdate(data, inOffset, chunk);
            System.arraycopy(part, 0, output, outOffset, part.length);
            outOffset += part.length;
            inOffset += chunk;
        }
        byte[] last = encryptFinal();
        System.arraycopy(last, 0, output, outOffset, last.length);
        return output;
    }

    /**
     * Needs the private key; the whole input goes through one decryptUpdate, and decryptFinal both
     * checks the MAC and returns the last plaintext bytes.
     */
    public byte[] decrypt(byte[] data) throws CryptographicException {
        initDecryption();
        byte[] body = decryptUpdate(data, 0, data.length);
        byte[] last = decryptFinal();
        if (last != null && last.length != 0) {
            byte[] result = new byte[body.length + last.length];
            System.arraycopy(body, 0, result, 0, body.length);
            System.arraycopy(last, 0, result, body.length, last.length);
            return result;
        }
        return body;
    }

    /**
     * Encrypts as many whole blocks as are available, including any carried-over bytes, and MACs
     * the ciphertext. The remainder is kept in pendingInput, and the header is written in front on
     * the first call only.
     */
    public byte[] encryptUpdate(byte[] data, int offset, int count) throws CryptographicException {
        if (count == 0) {
            return EMPTY_BYTES;
        }
        boolean writeHeader = false;
        // Starting a message without initEncryption works too: with no engines set, a new
        // ephemeral key and cipher are set up here.
        if (cipherEngine == null && macEngine == null) {
            initEncryption();
        }
        if (pendingOutput != null) {
            writeHeader = true;
        }
        int blockSize = CryptoUtils.getBlockSize(cipherEngine);
        int pendingLength = pendingInput == null ? 0 : pendingInput.length;
        int outputLength;
        if (writeHeader) {
            // On the first call there is no carry-over, so the size is the header plus the whole
            // blocks of count; later calls also count the carried bytes.
            outputLength = pendingOutput.length + count / blockSize * blockSize;
        } else {
            outputLength = (count + pendingLength) / blockSize * blockSize;
        }
        byte[] output = new byte[outputLength];
        int outOffset = 0;
        if (writeHeader) {
            System.arraycopy(pendingOutput, 0, output, outOffset, pendingOutput.length);
            outOffset += pendingOutput.length;
            pendingOutput = null;
        }
        int remaining;
        int inOffset;
        byte[] input;
        // Carried bytes go in front of the new data, so with a 16-byte block, a first call of 40
        // bytes encrypts 32 and keeps 8, and a next call of 10 encrypts 16 of the 18 and keeps 2.
        if (pendingLength > 0) {
            remaining = pendingLength + count;
            inOffset = 0;
            input = new byte[remaining];
            System.arraycopy(pendingInput, 0, input, 0, pendingLength);
            System.arraycopy(data, offset, input, pendingLength, count);
            pendingInput = null;
        } else {
            input = data;
            inOffset = offset;
            remaining = count;
        }
        int processed;
        for (; remaining / blockSize > 0; remaining -= processed) {
            try {
                processed = cipherEngine.transformBlock(input, inOffset, remaining / blockSize * blockSize, output, outOffset);
            } catch (Exception e) {
                throw new CryptographicException(e.getMessage());
            }
            // The MAC is fed the ciphertext just written, not the plaintext, which matches the
            // order of steps in decryptUpdate.
            macEngine.transformBlock(output, outOffset, processed, output, outOffset);
            outOffset += processed;
            inOffset += processed;
        }
        if (remaining > 0) {
            pendingInput = new byte[remaining];
            System.arraycopy(input, inOffset, pendingInput, 0, remaining);
        }
        return output;
    }

    /**
     * Encrypts the remaining bytes with the cipher's final padding, MACs that last ciphertext, and
     * then appends the MAC over sharedInfo2 and the optional length.
     */
    public byte[] encryptFinal() throws CryptographicException {
        int blockSize = CryptoUtils.getBlockSize(cipherEngine);
        int pendingLength = pendingInput == null ? 0 : pendingInput.length;
        byte[] output = new byte[blockSize + CryptoUtils.getHashSizeBits(macEngine) / 8];
        int outOffset = 0;
        if (pendingInput == null) {
            pendingInput = EMPTY_BYTES;
        }
        byte[] last;
        try {
            last = cipherEngine.transformFinalBlock(pendingInput, 0, pendingLength);
        } catch (Exception e) {
            throw new CryptographicException(e.getMessage());
        }
        System.arraycopy(last, 0, output, outOffset, last.length);
        int macOffset = outOffset + last.length;
        macEngine.transformBlock(last, 0, last.length, last, 0);
        byte[] mac = computeMac(macEngine, sharedInfo2, includeSharedInfoPrefix);
        System.arraycopy(mac, 0, output, macOffset, mac.length);
        // Clearing the engines ends the message, so the next encryptUpdate starts over with a new
        // ephemeral key.
        cipherEngine = null;
        macEngine = null;
        pendingInput = null;
        return output;
    }

    /**
     * Requires the full key pair and works out how many header bytes hold the sender's ephemeral
     * point; decryptUpdate relies on expectedEncodedLength being set here.
     */
    public void initDecryption() throws CryptographicException {
        if (publicX == null || publicY == null || privateKey == null) {
            throw new CryptographicException("ECC key not set.");
        }
        pendingOutput = null;
        ensureCurveParams();
        // size of an uncompressed point: the 0x04 tag followed by both coordinates
        if (curveParams.fieldType == 0x6001) {
            // The size is one tag byte plus two coordinates: a 256-bit prime gives ((256 + 7) >>
            // 3) × 2 + 1 = 65, and a 521-bit prime gives 133. The other branch subtracts one
            // before the shift.
            expectedEncodedLength = (EccCurve.bitLength(curveParams.prime) + 7 >> 3 << 1) + 1;
        } else {
            expectedEncodedLength = (EccCurve.bitLength(curveParams.prime) + 7 - 1 >> 3 << 1) + 1;
        }
    }

    /**
     * Collects the header first, across calls if needed, and sets up the decryptor once it is
     * complete. After that it decrypts all but the last block and keeps that block plus the
     * trailing MAC-sized bytes for decryptFinal.
     */
    public byte[] decryptUpdate(byte[] data, int offset, int count) throws CryptographicException {
        if (count == 0) {
            return EMPTY_BYTES;
        }
        byte[] input;
        int inOffset;
        int available;
        // Once the header is complete, carried bytes are joined with the new data, as in
        // encryptUpdate.
        if (pendingOutput != null && pendingOutput.length >= expectedEncodedLength) {
            int pendingLength = pendingInput == null ? 0 : pendingInput.length;
            if (pendingLength > 0) {
                available = pendingLength + count;
                inOffset = 0;
                input = new byte[available];
                System.arraycopy(pendingInput, 0, input, 0, pendingLength);
                System.arraycopy(data, offset, input, pendingLength, count);
            } else {
                input = data;
                inOffset = offset;
                available = count;
            }
        } else {
            // the ciphertext starts with the sender's ephemeral public key
            int headerLength = pendingOutput == null ? 0 : pendingOutput.length;
            // Only the bytes still missing from the header are taken: with 65 expected and 40
            // already held, a 100-byte call takes 25 and leaves 75 for the ciphertext.
            int headerPart = Math.min(count, expectedEncodedLength - headerLength);
            byte[] header = new byte[headerPart + headerLength];
            if (headerLength > 0) {
                System.arraycopy(pendingOutput, 0, header, 0, headerLength);
            }
            System.arraycopy(data, offset, header, headerLength, headerPart);
            int dataOffset = offset + headerPart;
            pendingOutput = header;
            if (expectedEncodedLength == pendingOutput.length) {
                // Only the uncompressed 0x04 form is accepted; the point is then checked against
                // the curve before any key is derived from it.
                if (pendingOutput[0] != 4) {
                    throw new CryptographicException("Public key not found");
                }
                int coordinateLength = expectedEncodedLength - 1 >> 1;
                byte[] x = new byte[coordinateLength];
                byte[] y = new byte[coordinateLength];
                System.arraycopy(pendingOutput, 1, x, 0, coordinateLength);
                System.arraycopy(pendingOutput, 1 + coordinateLength, y, 0, coordinateLength);
                if (!isValidKey(curveParams, null, x, y)) {
                    throw new CryptographicException("Invalid public key");
                }
                EccKeyParams ephemeral = new EccKeyParams();
                ephemeral.x = x;
                ephemeral.y = y;
                ephemeral.curveId = curveId;
                setupCipher(privateKey, ephemeral, pendingOutput, false);
            }
            int rest = count - headerPart;
            if (rest <= 0) {
                return EMPTY_BYTES;
            }
            pendingInput = new byte[rest];
            System.arraycopy(data, dataOffset, pendingInput, 0, rest);
            input = pendingInput;
            inOffset = 0;
            available = rest;
        }
        int macSize = CryptoUtils.getHashSizeBits(macEngine) / 8;
        // Data shorter than a MAC is held back, because any of it could still turn out to be MAC
        // bytes.
        if (available < macSize) {
            pendingInput = ByteArrays.copyRange(input, inOffset, available);
            return EMPTY_BYTES;
        }
        // With 52 bytes available, a 20-byte MAC and 16-byte blocks, cipherLength is 32, one block
        // is decrypted now, and 16 + 20 = 36 bytes stay pending.
        int cipherLength = available - macSize;
        int blockSize = CryptoUtils.getBlockSize(cipherEngine);
        // the last block and the MAC stay pending for decryptFinal
        int blocks = Math.max(cipherLength / blockSize - 1, 0);
        byte[] output = new byte[blocks * blockSize];
        int outOffset = 0;
        // The MAC takes the ciphertext before it is decrypted; the bytes held back are MACed in
        // decryptFinal.
        macEngine.transformBlock(input, inOffset, output.length, null, 0);
        // One pass consumes blocks × blockSize bytes and leaves one block plus less than a block,
        // so the recomputed count is zero and the body runs at most once.
        for (; blocks > 0; blocks = cipherLength / blockSize - 1) {
            int processed;
            try {
                processed = cipherEngine.transformBlock(input, inOffset, output.length, output, outOffset);
            } catch (Exception e) {
                throw new CryptographicException(e.getMessage());
            }
            outOffset += processed;
            inOffset += output.length;
            cipherLength -= output.length;
        }
        int keep = cipherLength + macSize;
        pendingInput = new byte[keep];
        System.arraycopy(input, inOffset, pendingInput, 0, keep);
        // a padded decryptor holds back its last block until transformFinalBlock
        return outOffset == output.length ? output : ByteArrays.copyRange(output, 0, outOffset);
    }

    /**
     * Fails when no message is in progress or fewer than MAC-size bytes remain. The plaintext is
     * returned only after the MAC matches.
     */
    public byte[] decryptFinal() throws CryptographicException {
        if (pendingInput == null || macEngine == null) {
            throw new CryptographicException("Invalid cipher.");
        }
        int macSize = CryptoUtils.getHashSizeBits(macEngine) / 8;
        if (pendingInput == null || pendingInput.length < macSize) {
            throw new CryptographicException("Invalid cipher.");
        }
        int cipherLength = pendingInput.length - macSize;
        byte[] plain;
        try {
            plain = cipherEngine.transformFinalBlock(pendingInput, 0, cipherLength);
        } catch (Exception e) {
            throw new CryptographicException(e.getMessage());
        }
        // The final ciphertext bytes are added to the MAC, then sharedInfo2 and the optional
        // length, mirroring encryptFinal.
        macEngine.transformBlock(pendingInput, 0, cipherLength, pendingInput, 0);
        byte[] mac = computeMac(macEngine, sharedInfo2, includeSharedInfoPrefix);
        // The MAC is compared byte by byte, and the first mismatch raises an error before the
        // engines are cleared.
        for (int i = 0; i < mac.length; i++) {
            if (mac[i] != pendingInput[cipherLength + i]) {
                throw new CryptographicException("Invalid MAC value");
            }
        }
        cipherEngine = null;
        macEngine = null;
        pendingInput = null;
        return plain;
    }

    /**
     * Builds the KDF hash, the cipher and the HMAC from the configured indices, derives both keys
     * from the shared secret, and installs an encryptor or decryptor. Sender and receiver must
     * share every setting read here.
     */
    private void setupCipher(byte[] privateKey, EccKeyParams publicKey, byte[] encodedPoint, boolean encrypt) throws CryptographicException {
        HashAlgorithm kdfHash;
        if (hashAlgorithm == 0) {
            kdfHash = CryptoUtils.getHashAlgorithm("SHA1");
        } else if (hashAlgorithm == 1) {
            kdfHash = CryptoUtils.getHashAlgorithm("SHA224");
        } else if (hashAlgorithm == 2) {
            kdfHash = CryptoUtils.getHashAlgorithm("SHA256");
        } else if (hashAlgorithm == 3) {
            kdfHash = CryptoUtils.getHashAlgorithm("SHA384");
        } else {
            kdfHash = CryptoUtils.getHashAlgorithm("SHA512");
        }

        SymmetricCipher cipher;
        if (cipherAlgorithm == 0) {
            cipher = SymmetricCipher.create("3DES");
            CryptoUtils.setMode(cipher, 1);
            CryptoUtils.setKeySize(cipher, 192);
        } else {
            cipher = SymmetricCipher.create("AES");
            CryptoUtils.setMode(cipher, 1);
            if (cipherAlgorithm == 1) {
                CryptoUtils.setKeySize(cipher, 128);
            } else if (cipherAlgorithm == 2) {
                CryptoUtils.setKeySize(cipher, 192);
            } else {
                CryptoUtils.setKeySize(cipher, 256);
            }
        }

        if (hmacAlgorithm == 0) {
            macEngine = (Hmac) CryptoUtils.getKeyedHashAlgorithm("HMACSHA1");
        } else if (hmacAlgorithm == 1) {
            macEngine = (Hmac) CryptoUtils.getKeyedHashAlgorithm("HMACSHA224");
        } else if (hmacAlgorithm == 2) {
            macEngine = (Hmac) CryptoUtils.getKeyedHashAlgorithm("HMACSHA256");
        } else if (hmacAlgorithm == 3) {
            macEngine = (Hmac) CryptoUtils.getKeyedHashAlgorithm("HMACSHA384");
        } else if (hmacAlgorithm == 4) {
            macEngine = (Hmac) CryptoUtils.getKeyedHashAlgorithm("HMACSHA512");
        } else {
            macEngine = (Hmac) CryptoUtils.getKeyedHashAlgorithm("HMACRIPEMD160");
        }
        macEngine.initialize();

        // Key material length is the cipher key plus a MAC key as long as the MAC output: AES-128
        // with HMACSHA256 needs 16 + 32 = 48 bytes.
        int macKeySize = CryptoUtils.getHashSizeBits(macEngine) / 8;
        int cipherKeySize = CryptoUtils.getKeySizeBits(cipher) / 8;
        byte[] secret = computeSharedSecret(privateKey, publicKey, useCofactor);
        // With the prefix flag set, the KDF input becomes the encoded ephemeral point followed by
        // the shared secret; for decryption that point is the received header.
        if (includeSharedInfoPrefix) {
            byte[] combined = new byte[encodedPoint.length + secret.length];
            System.arraycopy(encodedPoint, 0, combined, 0, encodedPoint.length);
            System.arraycopy(secret, 0, combined, encodedPoint.length, secret.length);
            secret = combined;
        }
        byte[] keyMaterial = deriveKeyX963(secret, sharedInfo1, kdfHash, cipherKeySize + macKeySize, kdfCounterMode);
        byte[] cipherKey = new byte[cipherKeySize];
        byte[] macKey = new byte[macKeySize];
        if (keyOrder == 0) {
            System.arraycopy(keyMaterial, 0, cipherKey, 0, cipherKeySize);
            System.arraycopy(keyMaterial, cipherKeySize, macKey, 0, macKeySize);
        } else {
            System.arraycopy(keyMaterial, 0, macKey, 0, macKeySize);
            System.arraycopy(keyMaterial, macKeySize, cipherKey, 0, cipherKeySize);
        }

        byte[] iv;
        // A configured IV must be the same on both ends; otherwise an all-zero block is used.
        if (this.iv != null && this.iv.length > 0) {
            iv = this.iv;
        } else {
            iv = new byte[CryptoUtils.getBlockSizeBits(cipher) / 8];
        }
        CryptoUtils.setPadding(cipher, paddingMode);
        if (encrypt) {
            cipherEngine = cipher.createEncryptor(cipherKey, iv);
        } else {
            cipherEngine = cipher.createDecryptor(cipherKey, iv);
        }
        macEngine.setKey(macKey);
    }

    /**
     * Adds sharedInfo to the MAC if present, then, when appendLength is set, its bit length as
     * eight bytes, or eight zero bytes when it is null, and finishes the MAC.
     */
    private static byte[] computeMac(Hmac mac, byte[] sharedInfo, boolean appendLength) throws CryptographicException {
        if (sharedInfo != null) {
            mac.transformBlock(sharedInfo, 0, sharedInfo.length, sharedInfo, 0);
        }
        if (appendLength) {
            byte[] lengthBytes;
            if (sharedInfo != null) {
                // A 16-byte sharedInfo is encoded as the length 128 in eight bytes.
                lengthBytes = Conversions.longToBytes(sharedInfo.length * 8L, 8);
            } else {
                lengthBytes = new byte[8];
            }
            mac.transformBlock(lengthBytes, 0, lengthBytes.length, lengthBytes, 0);
        }
        mac.transformFinalBlock(EMPTY_BYTES, 0, 0);
        return CryptoUtils.getHashValue(mac);
    }

    /**
     * Produces length bytes by hashing the secret with a four-byte counter and sharedInfo,
     * repeated until enough output is collected; the last digest is cut to fit.
     */
    private static byte[] deriveKeyX963(byte[] secret, byte[] sharedInfo, HashAlgorithm hash, int length, int counterMode) throws CryptographicException {
        int hashSize = CryptoUtils.getHashSizeBits(hash) / 8;
        // For 48 bytes with SHA1 (20), lastCounter is 47 / 20 + 1 = 3. Mode 1 uses counters 1, 2
        // and 3 at offsets 0, 20 and 40, and mode 0 uses 0, 1 and 2. In both cases the last digest
        // contributes 48 - 40 = 8 bytes.
        int lastCounter = (length - 1) / hashSize + 1;
        int counter;
        if (counterMode == 0) {
            counter = 0;
            lastCounter--;
        } else {
            counter = 1;
        }
        if (sharedInfo == null) {
            sharedInfo = EMPTY_BYTES;
        }
        byte[] result = new byte[length];
        int offset = 0;
        for (; counter <= lastCounter; counter++) {
            byte[] counterBytes = Conversions.intToBytes(counter, 4);
            hash.initialize();
            // Each round hashes secret || counter || sharedInfo, with the counter after the
            // secret, unlike concatKdf.
            hash.transformBlock(secret, 0, secret.length, secret, 0);
            hash.transformBlock(counterBytes, 0, counterBytes.length, counterBytes, 0);
            hash.transformFinalBlock(sharedInfo, 0, sharedInfo.length);
            byte[] digest = CryptoUtils.getHashValue(hash);
            // Only the final round is truncated; earlier rounds copy a whole digest.
            if (counter == lastCounter) {
                System.arraycopy(digest, 0, result, offset, length - offset);
            } else {
                System.arraycopy(digest, 0, result, offset, hashSize);
            }
            offset += hashSize;
        }
        return result;
    }

    // checks that the public point lies on the curve and matches the private key
    public static boolean isValidKey(EccCurve curve, byte[] privateKey, byte[] publicX, byte[] publicY) throws CryptographicException {
        int xLength = publicX == null ? 0 : publicX.length;
        int yLength = publicY == null ? 0 : publicY.length;
        int privateLength = privateKey == null ? 0 : privateKey.length;
        // Without a private scalar both coordinates are required; with one, either coordinate may
        // be missing.
        if (privateLength == 0 && (xLength == 0 || yLength == 0)) {
            return false;
        }
        BigNum rbnA = new BigNum();
        BigNum rbnB = new BigNum();
        BigNum rbnPrime = new BigNum();
        BigNum rbnGx = new BigNum();
        BigNum rbnGy = new BigNum();
        BigNum rbnX = new BigNum();
        BigNum rbnY = new BigNum();
        BigNum rbnOrder = new BigNum();
        BigNum rbnPrivate = new BigNum();
        BigNum rbnPublicX = new BigNum();
        BigNum rbnPublicY = new BigNum();

        BigNum.fromBytes(curve.prime, 0, curve.prime.length, rbnPrime);
        BigNum.fromBytes(curve.order, 0, curve.order.length, rbnOrder);
        EccCurve.toFieldElement(curve.coefficientA, rbnPrime, rbnA);
        EccCurve.toFieldElement(curve.coefficientB, rbnPrime, rbnB);
        EccCurve.toFieldElement(curve.gx, rbnPrime, rbnGx);
        EccCurve.toFieldElement(curve.gy, rbnPrime, rbnGy);
        if (xLength > 0) {
            EccCurve.toFieldElement(publicX, rbnPrime, rbnPublicX);
        }
        if (yLength > 0) {
            EccCurve.toFieldElement(publicY, rbnPrime, rbnPublicY);
        }
        if (privateLength > 0) {
            BigNum.fromBytes(privateKey, 0, privateKey.length, rbnPrivate);
        }

        boolean valid = false;
        // When both coordinates are present, each must be below the prime and the point must
        // satisfy the curve equation; either failure returns false immediately.
        if (xLength > 0 && yLength > 0) {
            boolean inRange;
            if (curve.fieldType == 0x6001) {
                inRange = EcMath.comparePrime(rbnPublicX, rbnPrime, rbnPrime) == -1 && EcMath.comparePrime(rbnPublicY, rbnPrime, rbnPrime) == -1;
            } else {
                inRange = EcMath.compareBinary(rbnPublicX, rbnPrime, rbnPrime) == -1 && EcMath.compareBinary(rbnPublicY, rbnPrime, rbnPrime) == -1;
            }
            if (!inRange) {
                return false;
            }
            if (curve.fieldType == 0x6001) {
                valid = EcMath.isOnCurvePrime(rbnPublicX, rbnPublicY, rbnA, rbnB, rbnPrime, curve.fieldParam);
            } else {
                valid = EcMath.isOnCurveBinary(rbnPublicX, rbnPublicY, rbnA, rbnB, rbnPrime, curve.fieldParam);
            }
            if (!valid) {
                return false;
            }
        }
        // A private scalar must be below the order, and when both coordinates are present they
        // must equal d·G. With only the scalar, the order check alone decides the result.
        if (privateLength > 0) {
            valid = BigNum.isGreater(rbnOrder, rbnPrivate);
            if (!valid) {
                return false;
            }
            if (xLength > 0 && yLength > 0) {
                if (curve.fieldType == 0x6001) {
                    EcMath.multiplyPrime(rbnGx, rbnGy, rbnPrime, rbnA, rbnPrivate, curve.fieldParam, rbnX, rbnY);
                    valid = EcMath.comparePrime(rbnPublicX, rbnX, rbnPrime) == 0 && EcMath.comparePrime(rbnPublicY, rbnY, rbnPrime) == 0;
                } else {
                    EcMath.multiplyBinary(rbnGx, rbnGy, rbnA, rbnB, rbnPrime, rbnPrivate, curve.fieldParam, rbnX, rbnY);
                    valid = EcMath.compareBinary(rbnPublicX, rbnX, rbnPrime) == 0 && EcMath.compareBinary(rbnPublicY, rbnY, rbnPrime) == 0;
                }
            }
        }
        return valid;
    }
}
