package BelroRio;

/** The first part of a message SEQUENCE; it keeps the tag it reads. */
class MessageHeader extends DerElement {}
