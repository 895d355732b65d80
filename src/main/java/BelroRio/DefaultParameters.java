/*
 * Digest parameters preset to 224 output bits and a 144-byte rate; clone builds a fresh instance
 * and copies state into it.
 */
package BelroRio;

public class DefaultParameters extends DigestParameters
{
  public DefaultParameters()
  {
    outputBits = 224;
    rateBytes = 144;

    // Any exception from initialize is caught and dropped, so the constructor never throws.
    try
    {
      initialize();
    }
    catch(Exception ex)
    {
    }
  }

  @Override
  public Object clone() 
    throws CloneNotSupportedException
  {
      DefaultParameters param = new DefaultParameters();
      copyTo(param);
    return param;
  }
}
