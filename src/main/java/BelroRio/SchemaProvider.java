package BelroRio;

/**
 * Supplies a connection's own schema definitions.
 */
public interface SchemaProvider {
}
