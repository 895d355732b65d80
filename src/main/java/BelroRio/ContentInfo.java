package BelroRio;

/** PKCS#7 ContentInfo, a SEQUENCE (contentType, [0] content) kept as its encoded content. */
class ContentInfo extends DerElement {
    public ContentInfo() {
        tag = 48;
    }
}
