package cdata.jdbc.excel;

/**
 * A schema definition an application hands to ExcelConnection.setSchemaDefinition.
 */
public interface ISchemaDefinition {
}
