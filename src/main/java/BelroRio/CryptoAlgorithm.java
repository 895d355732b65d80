package BelroRio;

/** Base of the algorithm objects CryptoProvider.createAlgorithm makes. */
public class CryptoAlgorithm {
    protected int workFactor;

    public void setWorkFactor(int workFactor) throws CryptoException {
        this.workFactor = workFactor;
    }
}
