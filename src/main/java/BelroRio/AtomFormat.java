package BelroRio;

/**
 * The Atom item format; it reads and writes the item as XmlItemWriter does.
 */
class AtomFormat extends XmlItemWriter {
}
