package BelroRio;

import cdata.jdbc.excel.ISchemaDefinition;

/**
 * A SchemaProvider over a caller's ISchemaDefinition.
 */
public class SchemaDefinitionAdapter implements SchemaProvider {
    private final ISchemaDefinition definition;

    public SchemaDefinitionAdapter(ISchemaDefinition definition) {
        this.definition = definition;
    }

    public ISchemaDefinition getDefinition() {
        return definition;
    }
}
