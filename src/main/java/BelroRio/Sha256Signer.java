package BelroRio;

public class Sha256Signer extends HashAlgorithm
{
 /**
  * The no-argument form passes null for providerHage.
  */
 public Sha256Signer() throws CryptographicException
 {
  this(null);
 }

 public Sha256Signer(byte providerHage[]) throws CryptographicException
 {
  super("SHA256", providerHage);
 }
}
