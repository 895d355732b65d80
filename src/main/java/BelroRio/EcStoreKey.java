package BelroRio;

import java.math.BigInteger;
import java.security.spec.ECPoint;

/** An EC key: curve name, public point, private value. */
class EcStoreKey extends StoreKey {
    EcStoreKey(String curve, ECPoint q, BigInteger d, String format) {
        super(3, format);
        setEc(curve, q, d);
    }
}
