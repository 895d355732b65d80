/*
 * Fills byte arrays from a SecureRandom chosen at construction: either the platform default or a
 * named algorithm.
 */
package BelroRio;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

/** Random bytes from the JDK's SecureRandom ("RNG" is the default one). */
public class RandomNumberGenerator {
    private final SecureRandom random;

    public RandomNumberGenerator() {
        random = new SecureRandom();
    }

    public RandomNumberGenerator(String algorithm) throws CryptoException {
        try {
            // "RNG", in any case, selects the default generator without calling getInstance. An
            // unknown name becomes a CryptoException that carries the JDK exception.
            random = "RNG".equalsIgnoreCase(algorithm) ? new SecureRandom() : SecureRandom.getInstance(algorithm);
        } catch (NoSuchAlgorithmException e) {
            throw new CryptoException("Random generator \"" + algorithm + "\" is not supported.", e);
        }
    }

    public void nextBytes(byte[] data) {
        random.nextBytes(data);
    }
}
