/*
 * Wraps a JDK javax.crypto Cipher behind numbered mode and padding settings. The setters fill
 * fields, transformation and parameters turn those fields into a JDK transformation string and IV
 * spec, and the private init builds a ready Cipher that JdkTransform drives. Key and IV must be
 * set before decrypt or doFinal, which read the fields; createEncryptor and createDecryptor take
 * theirs as arguments.
 */
package BelroRio;

import java.security.GeneralSecurityException;
import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * A symmetric algorithm: sizes in bits, mode (1 CBC, 2 ECB, 3 OFB, 4 CFB), padding (1 none,
 * 2 PKCS7), key and IV. create and the name constructor run the JDK's cipher of that name.
 */
public class SymmetricCipher {
    protected KeySizeRange[] legalKeySizes;
    protected KeySizeRange[] legalBlockSizes;
    /**
     * Defaults are a 128-bit block and key, CBC mode and PKCS7 padding; ivSize stays 0 until set,
     * which getIvSize reads as the block size.
     */
    protected int feedbackSize, blockSize = 128, keySize = 128, mode = 1, padding = 2, ivSize, tagSize = 128;
    protected byte[] key, iv;
    private String algorithm;

    protected SymmetricCipher() {
    }

    public SymmetricCipher(String jdkAlgorithm) {
        algorithm = jdkAlgorithm;
        // Triple DES works on 64-bit blocks with a 192-bit (24-byte) key; any other name keeps the
        // 128-bit defaults.
        if (jdkAlgorithm.equals("DESede")) {
            blockSize = 64;
            keySize = 192;
        }
    }

    /** "3DES" (or "DESede") and "AES"; other JDK cipher names pass as they are. */
    public static SymmetricCipher create(String name) {
        // Any case of "3DES" becomes the JDK name "DESede"; other names are upper-cased, so "aes"
        // gives "AES".
        return new SymmetricCipher(name.equalsIgnoreCase("3DES") ? "DESede" : name.toUpperCase());
    }

    public void setKeySize(int keySize) {
        this.keySize = keySize;
    }

    public int getKeySize() {
        return keySize;
    }

    public void setIvSize(int ivSize) {
        this.ivSize = ivSize;
    }

    public int getIvSize() {
        return ivSize != 0 ? ivSize : blockSize;
    }

    public void setTagSize(int tagSize) {
        this.tagSize = tagSize;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setPadding(int padding) {
        this.padding = padding;
    }

    /** In bits. */
    public int getBlockSize() {
        return blockSize;
    }

    public void setKey(byte[] key) throws CryptoException {
        this.key = key;
        // The key size follows the key given: a 16-byte key makes it 128.
        keySize = key.length * 8;
    }

    public void setIv(byte[] iv) throws CryptoException {
        this.iv = iv;
    }

    public void generateKey() throws CryptographicException {
        // Draws keySize/8 random bytes, 24 for DESede's 192 bits, and stores them through setKey.
        setKey(CryptoUtils.randomBytes(keySize / 8));
    }

    public void generateIV() throws CryptographicException {
        setIv(CryptoUtils.randomBytes(blockSize / 8));
    }

    /** Sets key and IV; returns this. */
    public SymmetricCipher init(byte[] key, byte[] iv) throws CryptoException {
        setKey(key);
        setIv(iv);
        return this;
    }

    public byte[] decrypt(byte[] in, int offset, int length) throws CryptographicException {
        return createDecryptor(key, iv).transformFinalBlock(in, offset, length);
    }

    /** Encrypts with the key and IV set; nothing is fed but the final block's padding. */
    public byte[] doFinal() throws CryptoException {
        try {
            // An empty input still runs doFinal, so with PKCS7 padding the result is one whole
            // block of padding, and with no padding it is empty.
            return createEncryptor(key, iv).transformFinalBlock(new byte[0], 0, 0);
        } catch (CryptographicException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    public CryptoTransform createEncryptor(byte[] key, byte[] iv) throws CryptographicException {
        return new JdkTransform(init(Cipher.ENCRYPT_MODE, key, iv));
    }

    public CryptoTransform createDecryptor(byte[] key, byte[] iv) throws CryptographicException {
        return new JdkTransform(init(Cipher.DECRYPT_MODE, key, iv));
    }

    protected String transformation() {
        String[] modes = {"", "CBC", "ECB", "OFB", "CFB"};
        // Mode indexes 1 to 4 pick the name and anything else falls back to CBC; the JDK calls
        // PKCS7 "PKCS5Padding". Example: AES, mode 1, padding 2 gives "AES/CBC/PKCS5Padding".
        return algorithm + "/" + (mode > 0 && mode < modes.length ? modes[mode] : "CBC") + "/" + (padding == 2 ? "PKCS5Padding" : "NoPadding");
    }

    protected AlgorithmParameterSpec parameters(byte[] iv) {
        // ECB takes no IV, and a null IV gives no spec, leaving the choice to the provider.
        return mode == 2 || iv == null ? null : new IvParameterSpec(iv);
    }

    private Cipher init(int op, byte[] key, byte[] iv) throws CryptoException {
        try {
            Cipher c = Cipher.getInstance(transformation());
            c.init(op, new SecretKeySpec(key, algorithm), parameters(iv));
            return c;
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    static class JdkTransform implements CryptoTransform {
        private final Cipher cipher;

        JdkTransform(Cipher cipher) {
            this.cipher = cipher;
        }

        public int transformBlock(byte[] in, int offset, int length, byte[] out, int outOffset) throws CryptographicException {
            try {
                return cipher.update(in, offset, length, out, outOffset);
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e.getMessage(), e);
            }
        }

        public byte[] transformFinalBlock(byte[] in, int offset, int length) throws CryptographicException {
            try {
                // After doFinal the JDK cipher returns to its initialized state, so the same
                // transform can run again with the same key and IV.
                return cipher.doFinal(in, offset, length);
            } catch (GeneralSecurityException e) {
                throw new CryptoException(e.getMessage(), e);
            }
        }

        public int getBlockSize() {
            // In bytes, unlike the outer getBlockSize, which gives bits.
            return cipher.getBlockSize();
        }
    }
}
