package BelroRio;

/**
 * The vCard item format; it reads and writes the item as XmlItemWriter does.
 */
class VCardFormat extends XmlItemWriter {
}
