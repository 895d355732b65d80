package BelroRio;

/**
 * What a target's DDL supports, and how it quotes names.
 */
public interface DialectCapabilities {
    boolean supportsNullable();

    boolean supportsUnique();

    boolean supportsIndex();

    boolean supportsAlter();

    boolean supportsRename();

    String quoteIdentifier(String name);
}
