package BelroRio;

/** The last part of a message SEQUENCE; it keeps the tag it reads. */
class MessageTrailer extends DerElement {
    TrailerConfig config;

    public MessageTrailer() {
    }

    public MessageTrailer(TrailerConfig config) {
        this.config = config;
    }
}
