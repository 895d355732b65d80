package BelroRio;

/**
 * A receiver of schema reports; SchemaWriter lists its calls.
 */
public interface SchemaReporter {
}
