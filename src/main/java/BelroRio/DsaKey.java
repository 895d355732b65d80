package BelroRio;

/** A DSA key: domain parameters, public and (optionally) private value. */
public class DsaKey {
    public DsaKeyParams params;
}
