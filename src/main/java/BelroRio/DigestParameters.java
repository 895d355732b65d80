package BelroRio;

/**
 * The state of a Keccak (SHA-3) digest: output length in bits, rate in bytes, and the 25 lanes.
 */
public class DigestParameters
{
  protected int outputBits;
  protected int rateBytes;
  protected long[] state;

  /** Clears the lanes. */
  public void initialize()
  {
    state = new long[25];
  }

  public void copyTo(DigestParameters target)
  {
    target.outputBits = outputBits;
    target.rateBytes = rateBytes;
    target.state = state.clone();
  }
}
