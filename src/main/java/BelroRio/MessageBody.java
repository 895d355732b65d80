package BelroRio;

/** The second part of a message SEQUENCE; it keeps the tag it reads. */
class MessageBody extends DerElement {}
