/*
 * Turns the base SymmetricCipher into GCM by rewriting the mode in its transformation and passing
 * a GCM tag length with the IV.
 */
package BelroRio;

import java.security.spec.AlgorithmParameterSpec;
import javax.crypto.spec.GCMParameterSpec;

/** An authenticated (GCM) cipher; tagSize is the tag length in bits. */
public class ExtendedSymmetricCipher extends SymmetricCipher {
    public ExtendedSymmetricCipher(String jdkAlgorithm) {
        super(jdkAlgorithm);
        padding = 1;
    }

    @Override
    protected String transformation() {
        // Only the first /MODE/ segment is swapped, so AES/CBC/NoPadding would become
        // AES/GCM/NoPadding.
        return super.transformation().replaceFirst("/[A-Z]+/", "/GCM/");
    }

    @Override
    protected AlgorithmParameterSpec parameters(byte[] iv) {
        return new GCMParameterSpec(tagSize, iv);
    }
}
