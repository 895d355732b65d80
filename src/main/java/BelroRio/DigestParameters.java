package BelroRio;

/**
 * The state of a Keccak (SHA-3) digest: output length in bits, rate in bytes, and the 25 lanes.
 */
public class DigestParameters
{
  protected int primaryLength;
  protected int secondaryLength;
  protected long[] state;

  /** Clears the lanes. */
  public void initialize()
  {
    state = new long[25];
  }

  public void copyTo(DigestParameters target)
  {
    target.primaryLength = primaryLength;
    target.secondaryLength = secondaryLength;
    target.state = state.clone();
  }
}
