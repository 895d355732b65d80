package BelroRio;

public class Sha256Hash extends HashAlgorithm
{
 /**
  * The no-argument form passes null for toHash.
  */
 public Sha256Hash() throws CryptographicException
 {
  this(null);
 }

 public Sha256Hash(byte toHash[]) throws CryptographicException
 {
  super("SHA256", toHash);
 }
}
