package BelroRio;

import java.security.PrivateKey;
import java.security.PublicKey;

/** An RSA key pair as JDK keys; either half may be null. */
public class RsaKey {
    public PrivateKey privateKey;
    public PublicKey publicKey;
}
