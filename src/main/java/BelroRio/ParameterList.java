package BelroRio;

/**
 * Parameters of a connection's stored procedures.
 */
public class ParameterList extends MetadataList<ParameterInfo> {
    public ParameterList() {
        super((t, f) -> f.equals("SchemaName") ? t.getSchema() : f.equals("ColumnName") ? t.getColumnName() : t.getProcedureName());
    }
}
