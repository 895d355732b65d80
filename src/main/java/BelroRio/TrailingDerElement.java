package BelroRio;

/** The last part of a three-part SEQUENCE; it keeps the tag it reads. */
class TrailingDerElement extends DerElement {}
