/*
 * SHA384 hash algorithm; the no-argument constructor delegates with null input.
 */
package BelroRio;

public class Sha384Hash extends HashAlgorithm
{
  public Sha384Hash() 
    throws CryptographicException
  {
    this(null);
  }

  public Sha384Hash(byte[] toHash) 
    throws CryptographicException
  {
    super("SHA384", toHash);
  }
}
