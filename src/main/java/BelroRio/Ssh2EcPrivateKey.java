package BelroRio;

/** An EC private key as SSH.com keys hold it; that layout is not read. */
class Ssh2EcPrivateKey extends StoreKey {
    Ssh2EcPrivateKey(byte[] data, String format) {
        super(3, format);
        throw new StoreException(271, "Cannot open certificate store: SSH.com EC private keys are not supported.");
    }
}
