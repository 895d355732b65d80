package BelroRio;

/**
 * The JSON item format; it reads and writes the item as XmlItemWriter does.
 */
class JsonFormat extends XmlItemWriter {
}
