package BelroRio;

/**
 * The RSS item format; it reads and writes the item as XmlItemWriter does.
 */
class RssFormat extends XmlItemWriter {
}
