package BelroRio;

/** A key derivation function by name; setInput gives it the secret to derive from. */
public class KeyDerivationFunction extends CryptoAlgorithm {
    protected byte[] input;

    public KeyDerivationFunction(String name) {
    }

    public void setInput(byte[] input) throws CryptoException {
        this.input = input;
    }
}
