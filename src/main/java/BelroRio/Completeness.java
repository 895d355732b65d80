package BelroRio;

/**
 * Tells whether something is fully, not at all, or partly complete.
 */
public enum Completeness {
	Complete,
    None,
    Partial
}
