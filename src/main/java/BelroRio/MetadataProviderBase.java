package BelroRio;

/**
 * Base of the providers that answer a connection's metadata tables.
 */
public abstract class MetadataProviderBase implements MetadataInterface {
    /** The connection and the options may be null. */
    protected MetadataProviderBase(BaseConnection connection, Object options) {
    }
}
