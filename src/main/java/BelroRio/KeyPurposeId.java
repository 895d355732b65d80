package BelroRio;

/** An extended key usage purpose, an OBJECT IDENTIFIER kept as its encoded content. */
class KeyPurposeId extends DerElement {
    public KeyPurposeId() {
        tag = 6;
    }
}
