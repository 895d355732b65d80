package BelroRio;

/** The last part of a message SEQUENCE; it keeps the tag it reads. */
class MessageTrailer extends DerElement {
    public MessageTrailer() {
    }

    public MessageTrailer(TrailerConfig config) {
    }
}
