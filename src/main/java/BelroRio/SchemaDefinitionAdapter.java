package BelroRio;

import cdata.jdbc.excel.ISchemaDefinition;

/**
 * A SchemaProvider over a caller's ISchemaDefinition.
 */
public class SchemaDefinitionAdapter implements SchemaProvider {
    public SchemaDefinitionAdapter(ISchemaDefinition definition) {
    }
}
