package BelroRio;

/** Base of the key stores: the settings all stores share. */
public class StoreBase {
    protected static final byte[] EMPTY_BYTES = new byte[0];
    /** When set, algorithms outside FIPS 140 (such as OpenSSH's bcrypt KDF) are refused. */
    protected static boolean fipsMode = false;

    public StoreBase(Object owner) {
    }
}
