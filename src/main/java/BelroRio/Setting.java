/*
 * Names the driver settings: identifier quoting and pattern, replication, capabilities, dialect,
 * schema and catalog support, function lists, and customized system tables and views.
 */
package BelroRio;

/**
 * The driver's settings (DriverSettings holds their values).
 */
public enum Setting {
    SortTables, IdentifierOpenQuote, IdentifierCloseQuote, ReplicationSkipTables, ReplicationTimeCheckColumns, IdentifierPattern,
    DDLCapabilities, DMLCapabilities, SupportTransaction, Dialect, KeyProperties, SupportsMultipleSchemas, SupportsMultipleCatalogs,
    IsBulkModeSupport, StringFunctions, NumericFunctions, TimeDateFunctions, CustomizedSysTables, CustomizedSysViews,
    CustomizedSysTableColumns, CustomizedSysViewColumns
}
