/*
 * Subclasses supply the target's type names, name-length limit, a capabilities object and rename
 * SQL. Quoting is passed on to that capabilities object instead of being answered by the dialect
 * itself.
 */
package BelroRio;

/**
 * The DDL dialect of a target: its type names, capabilities and statements.
 */
public abstract class DialectBase implements DialectCapabilities {
    public abstract String getName();

    public abstract String smallIntType();

    public abstract String bitType();

    public abstract String integerType();

    public abstract String bigIntType();

    public abstract String doubleType();

    public abstract String timeType();

    public abstract String dateType();

    public abstract String varcharType();

    public abstract String textType(boolean supportsUnicode, int length);

    /** The longest name the target takes. */
    protected abstract int maxNameLength();

    public abstract DialectCapabilities getMetadata();

    public abstract String renameTableSql(String oldName, String newName) throws Exception;

    protected abstract DialectBase copy();

    /**
     * Calls the object from getMetadata, so quoting is defined only there; a subclass whose
     * getMetadata returns null fails here.
     */
    public String quoteIdentifier(String name) {
        return getMetadata().quoteIdentifier(name);
    }
}
