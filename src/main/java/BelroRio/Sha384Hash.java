package BelroRio;

public class Sha384Hash extends DigestAlgorithm
{
  public Sha384Hash() 
    throws HashException
  {
    // Delegates with null data; the base class gets the algorithm name "SHA384".
    this(null);
  }

  public Sha384Hash(byte[] toHash) 
    throws HashException
  {
    super("SHA384", toHash);
  }
}
