package BelroRio;

/** The second part of a three-part SEQUENCE; it keeps the tag it reads. */
class MiddleDerElement extends DerElement {}
