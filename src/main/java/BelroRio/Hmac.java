/*
 * HMAC over a JDK Mac: setKey must come before update and finish, and finish returns the tag and
 * leaves the Mac ready for the same key.
 */
package BelroRio;

import java.security.GeneralSecurityException;
import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/** HMAC by name (HMACSHA1 ... HMACSHA512, HMACMD5) over the JDK; setKey starts it. */
public class Hmac extends HashAlgorithm {
    private final Mac mac;

    public Hmac(String name) throws CryptoException {
        // HashAlgorithm skips its MessageDigest for an Hmac, and null data feeds nothing.
        super(name, null);
        try {
            mac = Mac.getInstance(jdkName(name));
        } catch (GeneralSecurityException e) {
            throw new CryptoException("HMAC algorithm \"" + name + "\" is not supported.", e);
        }
    }

    public void setKey(byte[] key) throws CryptoException {
        this.key = key;
        try {
            // SecretKeySpec rejects an empty key; one zero byte gives the same tag because HMAC
            // zero-pads keys, and key stays empty so getKeySize reports 0.
            mac.init(new SecretKeySpec(key.length == 0 ? new byte[1] : key, mac.getAlgorithm()));
        } catch (GeneralSecurityException e) {
            throw new CryptoException(e.getMessage(), e);
        }
    }

    @Override
    public void update(byte[] b, int offset, int length) {
        mac.update(b, offset, length);
    }

    @Override
    public byte[] finish() {
        return hashValue = mac.doFinal();
    }

    @Override
    public void initialize() {
        if (key != null) mac.reset();
    }

    @Override
    public int getHashSize() {
        return mac.getMacLength() * 8;
    }
}
