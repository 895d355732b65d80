package BelroRio;

import java.math.BigInteger;

/**
 * Utilities for cryptography operations.
 */
public class CryptoUtils {

    /**
     * Only group 1, the base algorithm name, is used. Key-size, "-ede" and mode suffixes are
     * allowed by the pattern but dropped, so "aes256-cbc" creates "aes".
     */
    private static RegexWrapper transformPattern = new RegexWrapper(
            "((?:3|triple)?des|aes-gcm$|aes|rijndael|rc2|cast5|cast128|(?:blow|two)fish|rc4|chacha20-poly1305|chacha20|idea|arcfour|(?:xx|x)?tea)((?<=aes)128|192|256)?((?<=arcfour)[128|256])?(?:(?<=(?:3|triple)des)-ede)?(?:-(cbc|ecb))?",
            RegexWrapper.FLAG_CASE_INSENSITIVE);

    /**
     * Sets the size of key to be used with symmetric encryption.
     *
     * @param cipher  Symmetric encryption object.
     * @param keySize Size of key, in bits.
     */
    public static void setKeySize(SymmetricCipher cipher, int keySize) {
        cipher.setKeySize(keySize);
    }

    /**
     * Sets the size of the initialization vector (IV) to be used with symmetric encryption.
     *
     * @param cipher Symmetric encryption object.
     * @param ivSize Size of IV, in bits.
     */
    public static void setIvSize(SymmetricCipher cipher, int ivSize) {
        cipher.setIvSize(ivSize);
    }

    /**
     * Sets the raw key used by the cipher.
     *
     * @param cipher Symmetric encryption object.
     * @param key    Key.
     * @throws CryptoException On cipher init fails.
     */
    public static void setKey(SymmetricCipher cipher, byte[] key) throws CryptoException {
        if (cipher instanceof ExtendedSymmetricCipher)
            ((ExtendedSymmetricCipher) cipher).setKey(key);
        else
            cipher.setKey(key);
    }

    /**
     * Sets the initialization vector (IV) used by the cipher.
     *
     * @param cipher Symmetric encryption object.
     * @param iv     Initialization vector (IV).
     * @throws CryptoException On cipher init fails.
     */
    public static void setIv(SymmetricCipher cipher, byte[] iv) throws CryptoException {
        if (cipher instanceof ExtendedSymmetricCipher)
            ((ExtendedSymmetricCipher) cipher).setIv(iv);
        else
            cipher.setIv(iv);
    }

    /**
     * Encrypts or decrypts the plain text or cipher text that was added to the cipher.
     *
     * @param cipher Symmetric encryption object.
     * @return Output.
     * @throws CryptoException On cipher operation fails.
     */
    public static byte[] doFinal(SymmetricCipher cipher) throws CryptoException {
        return cipher.doFinal();
    }

    /**
     * Sets the size of the tag or authentication code to be used with AEAD ciphers.
     *
     * @param cipher  Symmetric encryption object.
     * @param tagSize Size of the generated authentication tag, in bits.
     */
    public static void setTagSize(SymmetricCipher cipher, int tagSize) throws CryptoException {
        cipher.setTagSize(tagSize);
    }

    public static int getBlockSize(SymmetricCipher cipher) throws CryptoException {
        return cipher.getBlockSize();
    }

    public static int getIvSize(SymmetricCipher cipher) {
        return cipher.getIvSize();
    }

    public static void setMode(SymmetricCipher cipher, int mode) {
        cipher.setMode(mode);
    }

    public static void setPadding(SymmetricCipher cipher, int padding) {
        cipher.setPadding(padding);
    }

    public static int getBlockSizeBits(SymmetricCipher cipher) {
        return cipher.getBlockSize();
    }

    public static int getKeySizeBits(SymmetricCipher cipher) {
        return cipher.getKeySize();
    }

    /** In bytes. */
    public static int getBlockSize(CryptoTransform transform) {
        return transform.getBlockSize();
    }

    public static byte[] getHashValue(HashAlgorithm hash) {
        return hash.getHashValue();
    }

    public static int getHashSizeBits(HashAlgorithm hash) {
        return hash.getHashSize();
    }

    /**
     * A random prime in [min, max] congruent to residue modulo modulus, or null when 4096 tries
     * find none.
     */
    public static BigInteger generatePrime(BigInteger min, BigInteger max, BigInteger residue, BigInteger modulus, java.util.Random rnd) {
        BigInteger range = max.subtract(min).add(BigInteger.ONE);
        for (int i = 0; i < 4096; i++) {
            BigInteger c = new BigInteger(range.bitLength(), rnd).mod(range).add(min);
            c = c.subtract(c.subtract(residue).mod(modulus));
            if (c.compareTo(min) < 0) c = c.add(modulus);
            if (c.compareTo(max) <= 0 && c.isProbablePrime(64)) return c;
        }
        return null;
    }

    /**
     * Sets the work factor of the algorithm.
     *
     * @param algorithm  Algorithm object.
     * @param iterations Work factor.
     */
    public static void setWorkFactor(CryptoAlgorithm algorithm, int iterations) throws CryptoException {
        algorithm.setWorkFactor(iterations);
    }

    /**
     * Gets the length of a symmetric key.
     *
     * @param key Key.
     * @return Key length, in bits.
     */
    public static int getKeyBitLength(HashAlgorithm key) {
        return key.getKeySize();
    }

    /**
     * Gets the raw key.
     *
     * @param key Key.
     * @return Key.
     */
    public static byte[] getEncodedKey(HashAlgorithm key) {
        return key.getKey();
    }

    /**
     * Sets the input key.
     *
     * @param kdf   Key derivation function.
     * @param input Input.
     */
    public static void setEncodedKey(KeyDerivationFunction kdf, byte[] input) throws CryptoException {
        kdf.setInput(input);
    }

    /**
     * Creates a symmetric encryption provider.
     *
     * @param transform The name of the symmetric algorithm to use.
     * @return New symmetric encryption provider.
     */
    public static SymmetricCipher getSymmetricCipher(String transform) throws CryptoException {
        RegexMatcher match = transformPattern.matcher(transform);
        if (match.hasMatch()) {
            return CryptoProvider.getDefault().createSymmetricCipher(match.group(1));
        }

        throw new CryptoException("Symmetric algorithm \"" + transform + "\" is not supported.");
    }

    public static SymmetricCipher getSymmetricCipher(String transform, boolean useJce) throws CryptoException {
        RegexMatcher match = transformPattern.matcher(transform);
        if (match.hasMatch()) {
            return CryptoProvider.getInstance(useJce).createSymmetricCipher(match.group(1));
        }

        throw new CryptoException("Symmetric algorithm \"" + transform + "\" is not supported.");
    }

    public static RandomNumberGenerator getRandomGenerator(String algorithm) throws CryptoException {
        return CryptoProvider.getDefault().createRandomGenerator(algorithm);
    }

    /**
     * Unlike getRandomGenerator, this returns null instead of throwing when the generator cannot
     * be created.
     */
    public static RandomNumberGenerator findRandomGenerator(String algorithm) {
        RandomNumberGenerator rng = null;
        try {
            rng = CryptoProvider.getDefault().createRandomGenerator(algorithm);
        } catch (CryptoException error) {
        }

        return rng;
    }

    public static HashAlgorithm getHashAlgorithm(String transform) throws CryptoException {
        return CryptoProvider.getDefault().createHashAlgorithm(transform);
    }

    public static HashAlgorithm getKeyedHashAlgorithm(String transform) throws CryptoException {
        return CryptoProvider.getDefault().createKeyedHashAlgorithm(transform);
    }

    public static KeyDerivationFunction getSecretKeyFactory(String transform) throws CryptoException {
        return CryptoProvider.getDefault().createKeyDerivation(transform);
    }

    public static KeyDerivationFunction getSecretKeyFactory(String transform, boolean useJce) throws CryptoException {
        return CryptoProvider.getInstance(useJce).createKeyDerivation(transform);
    }

    public static CryptoAlgorithm getPublicKeyAlgorithm(String transform) throws CryptoException {
        return CryptoProvider.getDefault().createAlgorithm(transform);
    }

    /**
     * Generates a random byte array using the system random number generator.
     *
     * @param size Size of the output, in bytes.
     * @return Binary output.
     */
    public static byte[] randomBytes(int size) {
        byte[] data = new byte[size];
        fillRandom(data, 0, size);
        return data;
    }

    public static byte[] randomBytes(RandomNumberGenerator rng, int size) {
        byte[] data = new byte[size];
        fillRandom(rng, data, 0, size);
        return data;
    }

    public static void fillRandom(RandomNumberGenerator rng, byte[] data) {
        fillRandom(rng, data, 0, data.length);
    }

    /**
     * Fills an array with random data using the system random number generator.
     *
     * @param data   Data.
     * @param offset Offset, in bytes, to start reading or writing.
     * @param size   Number of bytes to process.
     */
    public static void fillRandom(byte[] data, int offset, int size) {
        fillRandom(findRandomGenerator("RNG"), data, offset, size);
    }

    public static void fillRandom(RandomNumberGenerator rng, byte[] data, int offset, int size) {
        // Copies at most the space left after offset. With length 10, offset 4 and size 8, it
        // writes 6 bytes.
        int amount = Math.min(size, data.length - offset);
        byte[] temp = new byte[amount];
        rng.nextBytes(temp);
        System.arraycopy(temp, 0, data, offset, amount);
    }

    /**
     * An Edwards key with the "none" hash signs the raw input, because EdDSA hashes internally.
     * Every other case hashes first and signs the digest.
     */
    public static byte[] sign(Object key, byte[] input, String hashAlgorithm) throws CryptoException {
        if (key instanceof EccKey) {
            EccKey eccKey = (EccKey) key;
            if (EccAlgorithm.isEdwardsKey(eccKey)
                    && HashAlgorithmNames.isNoneHash(hashAlgorithm)) {
                // Special hash-less EdDSA signing - generate own hash.

                EccAlgorithm ecc = (EccAlgorithm) CryptoUtils.getPublicKeyAlgorithm("EdDSA");
                ecc.setPrehashed(false);
                ecc.setHashData(false);
                ecc.setKey(eccKey);
                return ecc.signData(input);
            }
        }

        HashAlgorithm hash = CryptoUtils.getHashAlgorithm(hashAlgorithm);
        // Hashes with the named algorithm, so verify must be given the same name.
        byte[] digestBytes = hash.computeHash(input);

        return sign2(key, digestBytes, hashAlgorithm);
    }

    public static byte[] sign2(Object key, byte[] digestBytes, String hashAlgorithm) throws CryptoException {
        // Defaults are no PSS, an MGF1 hash equal to the signature hash, a salt length of -1, and
        // DER encoding on.
        return sign(key, digestBytes, hashAlgorithm, false);
    }

    public static byte[] sign(Object key, byte[] digestBytes, String hashAlgorithm, boolean pssMode) throws CryptoException {
        return sign(key, digestBytes, hashAlgorithm, pssMode, hashAlgorithm, -1, false, true);
    }

    public static byte[] sign(Object key, byte[] digestBytes, String hashAlgorithm, boolean pssMode, String mgf1hash, int pssSaltLength, boolean pssDigestSaltLength) throws CryptoException {
        return sign(key, digestBytes, hashAlgorithm, pssMode, mgf1hash, pssSaltLength, pssDigestSaltLength, true);
    }

    /**
     * digestBytes must already be a hash. applyDerEncoding affects only RSA. pssDigestSaltLength
     * switches DSA to encoding 1 and turns off DER for ECC signatures.
     */
    public static byte[] sign(Object key, byte[] digestBytes, String hashAlgorithm, boolean pssMode, String mgf1hash, int pssSaltLength, boolean pssDigestSaltLength, boolean applyDerEncoding) throws CryptoException {
        if (key instanceof RsaKey) {
            RsaAlgorithm RSA = (RsaAlgorithm) CryptoUtils.getPublicKeyAlgorithm("RSA");
            RSA.setKey((RsaKey) key);

            if (applyDerEncoding)
                return RSA.signHash(digestBytes, hashAlgorithm, pssMode, mgf1hash, pssSaltLength);
            else
                return RSA.signRawHash(digestBytes, pssMode, mgf1hash, pssSaltLength);
        } else if (key instanceof DsaKey) {
            DsaAlgorithm DSA = (DsaAlgorithm) CryptoUtils.getPublicKeyAlgorithm("DSA");
            DSA.setKey((DsaKey) key);
            if (pssDigestSaltLength) {
                DSA.setEncoding(1);
            }

            return DSA.signHash(digestBytes, hashAlgorithm);
        } else if (key instanceof EccKey) {
            EccKey eccKey = (EccKey) key;

            EccAlgorithm ecc;
            if (EccAlgorithm.isEdwardsKey(eccKey)) {
                ecc = (EccAlgorithm) CryptoUtils.getPublicKeyAlgorithm("EdDSA");
                // Signing a precomputed hash with an Edwards key needs the prehashed EdDSA
                // variant.
                ecc.setPrehashed(true);
            } else {
                ecc = (EccAlgorithm) CryptoUtils.getPublicKeyAlgorithm("ECDSA");
            }
            ecc.setKey(eccKey);

            if (pssDigestSaltLength) {
                ecc.setDerEncoding(false);
            }

            return ecc.signHash(digestBytes);
        } else {
            throw new CryptoException("Cannot use \"" + key.toString() + "\" algorithm for data signing.");
        }
    }

    /**
     * Any CryptoException becomes false, so a malformed signature and a mismatch cannot be told
     * apart.
     */
    public static boolean verify(Object param, byte[] signatureBytes, byte[] data, String hashAlgorithm) {

        try {
            if (param instanceof EccKey) {
                EccKey eccKey = (EccKey) param;
                if (EccAlgorithm.isEdwardsKey(eccKey)
                        && HashAlgorithmNames.isNoneHash(hashAlgorithm)) {
                    // Special hash-less EdDSA verification - generate own hash.

                    EccAlgorithm ecc = (EccAlgorithm) CryptoUtils.getPublicKeyAlgorithm("EdDSA");
                    ecc.setPrehashed(false);
                    ecc.setHashData(false);
                    ecc.setKey(eccKey);
                    return ecc.verifyData(data, signatureBytes);
                }
            }

            HashAlgorithm hash = CryptoUtils.getHashAlgorithm(hashAlgorithm);
            data = hash.computeHash(data);

            return verify2(param, signatureBytes, data, hashAlgorithm);
        } catch (CryptoException error) {

            return false;
        }
    }

    public static boolean verify2(Object param, byte[] signatureBytes, byte[] data, String hashAlgorithm) {
        return verify(param, signatureBytes, data, hashAlgorithm, false, hashAlgorithm, -1, true);
    }

    public static boolean verify(Object param, byte[] signatureBytes, byte[] data, String hashAlgorithm, boolean pssMode, String mgf1hash, int pssSaltLength) {
        return verify(param, signatureBytes, data, hashAlgorithm, pssMode, mgf1hash, pssSaltLength, true);
    }

    public static boolean verify(Object param, byte[] signatureBytes, byte[] data, String hashAlgorithm, boolean pssMode, String mgf1hash, int pssSaltLength, boolean applyDerEncoding) {

        try {
            if (param instanceof RsaKey) {
                RsaAlgorithm rsa = (RsaAlgorithm) CryptoUtils.getPublicKeyAlgorithm("RSA");
                rsa.setKey((RsaKey) param);
                return rsa.verifyHash(data, hashAlgorithm, signatureBytes, pssMode, mgf1hash, pssSaltLength,
                        applyDerEncoding);
            } else if (param instanceof EccKey) {
                boolean edwards = EccAlgorithm.isEdwardsKey((EccKey) param);
                EccAlgorithm ecdsaAlgorithm = (EccAlgorithm) CryptoUtils.getPublicKeyAlgorithm(edwards ? "EdDSA" : "ECDSA");
                // As in sign, a hash is checked with the prehashed EdDSA variant for an Edwards key.
                ecdsaAlgorithm.setPrehashed(edwards);
                ecdsaAlgorithm.setKey((EccKey) param);
                return ecdsaAlgorithm.verifyHash(data, signatureBytes);
            } else {
                // Any key that is neither RSA nor ECC is cast to DsaKey.
                DsaAlgorithm DSA = (DsaAlgorithm) CryptoUtils.getPublicKeyAlgorithm("DSA");
                DSA.setKey((DsaKey) param);
                return DSA.verifyHash(data, hashAlgorithm, signatureBytes);
            }
        } catch (CryptoException error) {
            return false;
        }
    }

    public static byte[] encrypt(Object param, byte[] input, boolean PKCS1Padding) throws CryptoException {
        return encrypt(param, input, PKCS1Padding, null, null, null);
    }

    /**
     * Only RSA keys can encrypt. DSA is named in the error, and any other type is reported as
     * UNKNOWN.
     */
    public static byte[] encrypt(Object param, byte[] input, boolean PKCS1Padding, byte[] OAEPParam, Object mgf, String mgfHash) throws CryptoException {

        String algorithm = "UNKNOWN";
        if (param instanceof RsaKey) {
            RsaAlgorithm RSA = (RsaAlgorithm) CryptoUtils.getPublicKeyAlgorithm("RSA");
            RSA.setKey((RsaKey) param);
            return RSA.encrypt(input, PKCS1Padding, OAEPParam, mgf, mgfHash);
        } else if (param instanceof DsaKey) {
            algorithm = "DSA";
        }

        throw new CryptoException("Algorithm \"" + algorithm + "\" cannot be used to for public-key data encryption.");
    }

    public static byte[] decrypt(Object param, byte[] input, boolean PKCS1Padding) throws CryptoException {
        return decrypt(param, input, PKCS1Padding, null, null, null);
    }

    /**
     * Same rule as encrypt: only RSA keys can decrypt.
     */
    public static byte[] decrypt(Object param, byte[] input, boolean PKCS1Padding, byte[] OAEPParam, Object mgf, String mgfHash) throws CryptoException {

        String algorithm = "UNKNOWN";
        if (param instanceof RsaKey) {
            RsaAlgorithm RSA = (RsaAlgorithm) CryptoUtils.getPublicKeyAlgorithm("RSA");
            RSA.setKey((RsaKey) param);
            return RSA.decrypt(input, PKCS1Padding, OAEPParam, mgf, mgfHash);
        } else if (param instanceof DsaKey) {
            algorithm = "DSA";
        }

        throw new CryptoException("Algorithm \"" + algorithm + "\" cannot be used to for public-key data decryption.");
    }

    /**
     * Gets the unsigned representation of a big integer.
     *
     * @param bigInt Big integer.
     * @return Bytes.
     */
    public static byte[] toUnsignedBytes(BigInteger bigInt) {
        // toByteArray adds a 0x00 sign byte when the top bit is set, so 255 gives {0x00, 0xFF},
        // which is stripped to {0xFF}. Zero gives {0x00} and so becomes an empty array.
        return stripLeadingZero(bigInt.toByteArray());
    }

    /**
     * Strips the leading zero padding from a big integer byte sequence.
     *
     * @param input Input.
     * @return Big integer.
     */
    public static byte[] stripLeadingZero(byte[] input) {
        // Removes one leading zero at most. The input must not be empty.
        if (input[0] == 0) {
            byte[] newIntBytes = new byte[input.length - 1];
            System.arraycopy(input, 1, newIntBytes, 0, newIntBytes.length);
            input = newIntBytes;
        }

        return input;
    }

    /**
     * Converts a big integer into a fixed length byte sequence.
     *
     * @param input  Input.
     * @param length Length, in bytes.
     * @return Big integer.
     */
    public static byte[] toLength(byte[] input, int length) {
        if (input.length == length)
            return input;
        else if (input.length < length) {
            // zero pad
            byte[] newInput = new byte[length];
            System.arraycopy(input, 0, newInput, length - input.length, input.length);
            newInput[0] = 0;
            return newInput;
        } else {
            // strip zeros
            return stripLeadingZero(input);
        }
    }

    public static int getMinimum(KeySizeRange keySize) {
        return keySize.getMinSize();
    }

    public static int getMaximum(KeySizeRange keySize) {
        return keySize.getMaxSize();
    }

    public static int getIncrement(KeySizeRange keySize) {
        return keySize.getSkipSize();
    }

    /**
     * A size is valid if it lies in any range and is a whole number of steps from that range's
     * minimum. For example, 128..256 with step 64 accepts 192 but not 160.
     */
    public static boolean isValidKeySize(KeySizeRange[] keySize, int size) {
        for (int idx = 0; idx < keySize.length; idx++) {
            KeySizeRange section = keySize[idx];
            if ((size >= getMinimum(section)) && (size <= getMaximum(section)) && (getIncrement(section) == 0 ? size == getMinimum(section) : (size - getMinimum(section)) % getIncrement(section) == 0))
                return true;
        }

        return false;
    }

    /**
     * Always throws. Zero marks min and max as unset. Min and max span all the ranges, but the
     * step comes from the first range only.
     */
    public static void throwInvalidKeySize(KeySizeRange[] keySize) throws CryptoException {
        int min = 0, max = 0, step = 0;
        for (int idx = 0; idx < keySize.length; idx++) {
            KeySizeRange section = keySize[idx];

            if ((min == 0) || (getMinimum(section) < min))
                min = getMinimum(section);

            if ((max == 0) || (getMaximum(section) > max))
                max = getMaximum(section);

            if (step == 0)
                step = getIncrement(section);
        }

        throw new CryptoException("Invalid key size: must be a multiple of " + step + " bits between " + min + " and " + max + ".");
    }

    /**
     * Expects SEQUENCE(0x30) len, then INTEGER(0x02) rlen r, then INTEGER(0x02) slen s. Six bytes
     * is the smallest valid input: three two-byte headers with empty integers. r and s are copied
     * as stored, including any leading sign byte. Returns false on malformed input.
     */
    public static boolean parseSignature(byte[] input, SignatureParts signatureResult) {
        // The input is expected to be ASN.1/DER.
        int length = (input == null) ? 0 : input.length;

        // DER overhead is 6 bytes.
        if (length < 6)
            return false;

        // SEQ
        int offset = 0;
        int sequenceLength = 0;
        if (input[offset++] != 0x30)
            return false;

        // Size field is BER format. 0x00-0x7F is 1 byte, 0x80-0xFF is 2
        // bytes.
        int bytes = input[offset++] & 0xFF;
        // Long form: 0x81 0x90 means one length byte follows, giving 144.
        if ((bytes & 0x80) > 0) {
            // If high bit set
            // then the bottom 7bits define the length of the length field.
            // Remove the high order byte from the number of bytes
            bytes &= ~0x80;

            // Can't handle more than 4 bytes size.
            if (bytes > 4)
                return false;

            // Grab the length bytes from the header
            for (int i = 0; i < bytes; i++) {
                // Bail out if overflow.
                if (offset >= length)
                    return false;

                sequenceLength = (sequenceLength << 8) | (input[offset++] & 0xFF);
            }
        } else {
            sequenceLength = bytes;
        }

        // Bail out if data corrupted.
        if ((offset + sequenceLength > length) || (offset + 1 >= length))
            return false;

        // Integer
        if (input[offset++] != 0x02)
            return false;

        // Size
        bytes = input[offset++] & 0xFF;
        // Integer lengths are taken as a single byte, in short form only.
        if (offset + bytes > length)
            return false;

        signatureResult.r = new byte[bytes];
        System.arraycopy(input, offset, signatureResult.r, 0, bytes);

        // Advance to next item. Bail out if data corrupted.
        offset += bytes;
        if (offset + 1 >= length)
            return false;

        // Integer
        if (input[offset++] != 0x02)
            return false;

        // Size
        bytes = input[offset++] & 0xFF;
        if (offset + bytes > length)
            return false;

        signatureResult.s = new byte[bytes];
        System.arraycopy(input, offset, signatureResult.s, 0, bytes);

        return true;
    }

    /**
     * Turns the value into a minimal positive DER integer. {0x80, 0x01} becomes {0x00, 0x80,
     * 0x01}, and {0x00, 0x12, 0x34} becomes {0x12, 0x34}. Only one byte is ever added or removed.
     */
    public static byte[] stripSignBytes(byte[] input) {
        byte[] result = input;
        int length = input.length;

        // If the value not negative but the MSB is set, need to zero pad.
        boolean zeroPad = (length > 0) && ((input[0] & 0xFF) >= 0x80);
        if (zeroPad) {
            result = new byte[length + 1]; // Create space to zero-extend the integer
            System.arraycopy(input, 0, result, 1, length);
            return result;
        }

        // If the first byte is zero but the 2nd byte does not have its MSB
        // set, remove the zero pad.
        zeroPad = (length > 2) && (input[0] == 0) && ((input[1] & 0xFF) < 0x80);
        if (zeroPad) {
            result = new byte[length - 1]; // Skip first byte
            System.arraycopy(input, 1, result, 0, result.length);
        }

        return result;
    }

    /**
     * r and s are unsigned big-endian values. Each must fit a one-byte length, and their encoded
     * total must stay below 256, because only one length byte is written.
     */
    public static byte[] encodeSignature(byte[] r, byte[] s) {
        // ASN.1 DER_Encoder is
        // SEQ ::= BYTE(0x30) BYTE(LEN) INT_R INT_S

        r = stripSignBytes(r);
        s = stripSignBytes(s);

        // Size of INT_R, INT_S and their header as single byte.
        int INT_R_S_len = (2 + r.length) + (2 + s.length);

        // Length of INT_R, INT_S as 1 byte or 2 bytes in ASN format. High bit
        // set means 2 bytes
        int cursor = 0;
        byte[] result;
        // Content of 128 bytes or more needs the long form 0x81 LEN, which adds one byte. A
        // 32-byte r and 33-byte s give 34 + 35 = 69 bytes of content and 71 in total. A 64-byte r
        // and 65-byte s give 133, use 0x81, and total 136.
        if ((INT_R_S_len & 0x80) > 0) {
            result = new byte[INT_R_S_len + 3];
            result[cursor++] = 0x30;
            result[cursor++] = (byte) 0x81;
        } else {
            result = new byte[INT_R_S_len + 2];
            result[cursor++] = 0x30;
        }

        result[cursor++] = (byte) (INT_R_S_len & 0x000000FF);
        result[cursor++] = 0x02;
        result[cursor++] = (byte) (r.length & 0x000000FF);
        System.arraycopy(r, 0, result, cursor, r.length);

        cursor += r.length;
        result[cursor++] = 0x02;
        result[cursor++] = (byte) (s.length & 0x000000FF);
        System.arraycopy(s, 0, result, cursor, s.length);

        return result;
    }
}
