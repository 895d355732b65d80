package BelroRio;

/** The first part of a three-part SEQUENCE; it keeps the tag it reads. */
class LeadingDerElement extends DerElement {}
