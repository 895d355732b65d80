package BelroRio;

import java.security.PrivateKey;
import java.security.PublicKey;

/** An EC key: curve name, the NIST-curve key as EccKeyParams, or an Edwards key as JDK keys. */
public class EccKey {
    public String curve;
    public EccKeyParams params;
    public PrivateKey privateKey;
    public PublicKey publicKey;
}
