/*
 * Declares the callbacks a schema writer receives: records, constraints, table names, columns with
 * types, defaults and definitions, sizes, blob data, comments, index names, flags, type codes,
 * labels and owners. It extends SchemaReporter, so implementers must also provide that interface's
 * methods.
 */
package BelroRio;

/**
 * Reporting interface for schemas.
 */
public interface SchemaWriter extends SchemaReporter {

    void writeRecord(int recordNumber, String systemCatalog, String systemSchema, String type, String reserved0, String classType, String typeRecordNumber, String reserved1, String reserved2, String reserved3);

    void writeConstraint(String name, int kind, String value);

    void writeTableName(String name, String table);

    void writeColumn(String name, int type, String typeName);

    void writeDefault(int index, String value);

    void writeColumnDef(final String systemtype, final String sysname, final String typeName,
                        final String length, final String notnull, final boolean isPrimaryKey);

    void writeSize(final int modifiedCharacters);

    void writeBlob(int index, long offset, int cbSourceBufLen, byte[] sourceBuf);

    void writeComment(int index, String name, String comment);

    void writeIndexName(int index, String name);

    void writeFlags(String tableName, boolean[] flags);

    void writeTypeCode(int code);

    void writeLabel(int index, String displayName);

    void writeOwner(String ownerName, String url);
}
