package BelroRio;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The hash used when none is named: SHA-256, which every JDK has. */
public class DefaultHash extends HashAlgorithm {
    public DefaultHash() {
        super(sha256(), "SHA256");
    }

    private static MessageDigest sha256() {
        try {
            return MessageDigest.getInstance("SHA-256");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
