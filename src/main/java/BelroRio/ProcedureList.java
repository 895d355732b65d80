package BelroRio;

/**
 * Stored procedures of a connection.
 */
public class ProcedureList extends MetadataList<ProcedureInfo> {
    public ProcedureList() {
        super((t, f) -> f.equals("SchemaName") ? t.getSchema() : t.getName());
    }
}
