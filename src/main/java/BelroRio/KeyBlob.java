package BelroRio;

import java.util.Hashtable;

/** A key read from PEM or SSH2 text: its headers and the key. */
class KeyBlob {
    Hashtable headers = new Hashtable();
    StoreKey key;

    public boolean isPrivate() {
        return key != null && key.getPrivateKey() != null;
    }
}
