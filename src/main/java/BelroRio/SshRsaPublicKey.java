package BelroRio;

import java.math.BigInteger;

/** An ssh-rsa public key: e, n. */
class SshRsaPublicKey extends StoreKey {
    SshRsaPublicKey(SshBuffer b, String format) {
        super(1, format);
        BigInteger e = num(b.readBytes());
        setRsa(num(b.readBytes()), e, null, null, null, null);
    }
}
