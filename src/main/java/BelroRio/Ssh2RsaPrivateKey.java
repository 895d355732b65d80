package BelroRio;

import java.math.BigInteger;

/** An RSA private key as SSH.com keys hold it, decrypted: e, d, n, u, p, q (u is recomputed). */
class Ssh2RsaPrivateKey extends StoreKey {
    Ssh2RsaPrivateKey(byte[] data, String format) {
        super(1, format);
        SshBuffer b = new SshBuffer(data);
        b.readInt();
        BigInteger e = b.readBits(), d = b.readBits(), n = b.readBits();
        b.readBits();
        setRsa(n, e, d, b.readBits(), b.readBits(), null);
    }
}
