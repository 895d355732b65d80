package BelroRio;

import java.math.BigInteger;

/** A DSA private key as SSH.com keys hold it, decrypted: p, g, q, y, x. */
class Ssh2DsaPrivateKey extends StoreKey {
    Ssh2DsaPrivateKey(byte[] data, String format) {
        super(2, format);
        SshBuffer b = new SshBuffer(data);
        b.readInt();
        b.readInt();
        BigInteger p = b.readBits(), g = b.readBits(), q = b.readBits();
        setDsa(p, q, g, b.readBits(), b.readBits());
    }
}
