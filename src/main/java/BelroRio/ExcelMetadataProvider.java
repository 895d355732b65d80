/*
 * Serves the driver's sys_* metadata tables. getMetadataColumns maps a table name to a fixed
 * column layout. executeQuery binds a SELECT against that layout, pulls filter values out of its
 * WHERE clause and dispatches to a row builder that reads the ExcelConnection, driver settings or
 * product properties. Column layouts, and the customized-column mappings parsed from driver
 * settings, are built lazily into static lists under one static lock, so all instances share them
 * after first use. executeQuery must store the schema, table, column and procedure filters in
 * instance fields before the row builders run, because the builders apply those filters as
 * patterns the connection lookup did not.
 */
package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Keeps the connection only when it is an ExcelConnection; any other BaseConnection leaves the
 * connection field null.
 */
public class ExcelMetadataProvider extends MetadataProviderBase implements MetadataInterface {
    /**
     * Guards the lazy creation of every static column-layout cache, so concurrent first calls to
     * one getter build that list once instead of racing to fill it.
     */
    private static Object lock = new Object();

    /**
     * Column layouts for each sys_* table. Null means not yet built; once built, a list stays for
     * the life of the class and is shared by every provider instance.
     */
    private static List<ColumnDefinition> catalogsCache;
    private static List<ColumnDefinition> schemasCache;
    private static List<ColumnDefinition> tablesViewsCache;
    private static List<ColumnDefinition> tablesCache;
    private static List<ColumnDefinition> viewsCache;
    private static List<ColumnDefinition> tableColumnsCache;
    private static List<ColumnDefinition> viewColumnsCache;
    private static List<ColumnDefinition> proceduresCache;
    private static List<ColumnDefinition> procedureParametersCache;
    private static List<ColumnDefinition> keyColumnsCache;
    private static List<ColumnDefinition> connectionPropsCache;
    private static List<ColumnDefinition> sqlInfoCache;
    private static List<ColumnDefinition> queryStatsCache;
    private static List<ColumnDefinition> syncStatusCache;
    private static List<ColumnDefinition> identityCache;
    private static List<ColumnDefinition> indexesCache;
    private static List<ColumnDefinition> optionsCache;
    private static List<ColumnDefinition> informationCache;
    
    /**
     * Extra output columns read from driver settings as ColumnName = PropertyName pairs. They are
     * loaded once by the load methods and read both by the layout builders, which append a column
     * per mapping, and by the row builders, which fill that column from the named property, so the
     * two stay aligned.
     */
    private static List<ColumnMapping> customizedTableColumns;
    private static List<ColumnMapping> customizedViewColumns;
    private static List<ColumnMapping> customizedTables;
    private static List<ColumnMapping> customizedViews;
    /**
     * Table mappings merged with view mappings of other names; assigned while the sys_tablesviews
     * layout is built.
     */
    private static List<ColumnMapping> customizedTablesAndViews;
    
    /**
     * Row-selection modes for getColumnRows. Their numeric order matters: any mode at or above
     * MODE_IMPORTED_KEYS makes getColumnRows read key columns instead of plain columns, and the
     * KeyColumnList casts there rely on that.
     */
    private final static int MODE_ALL = 1;
    private final static int MODE_IMPORTED_KEYS = 2;
    private final static int MODE_PRIMARY_KEYS = 3;
    private final static int MODE_EXPORTED_KEYS = 4;

    /**
     * Filters taken from the WHERE clause by executeQuery and read later by the row builders
     * within the same call; each executeQuery overwrites them before dispatching, so a builder
     * sees the values of the query that invoked it.
     */
    private String schemaFilter;
    private String tableFilter;
    private String columnFilter;
    /**
     * Assigned only in the two procedure branches of executeQuery, then read by getProcedureRows
     * and getProcedureParameterRows.
     */
    private String procedureFilter;
    
    /**
     * Null when the provider was given a connection that is not an ExcelConnection.
     */
    private ExcelConnection connection;

    /**
     * Passes null as the second base-class argument; the connection field is set only for an
     * ExcelConnection.
     */
    public ExcelMetadataProvider(BaseConnection connection) {
        super(connection, null);
        if (connection instanceof ExcelConnection) {
           this.connection = (ExcelConnection) connection; 
        }
    }
    
    
    /**
     * A connection that is not an ExcelConnection leaves the previously stored connection in place
     * rather than clearing it.
     */
    @Override
    public void setConnection(BaseConnection connection) {
        if (connection instanceof ExcelConnection) {
            this.connection = (ExcelConnection) connection; 
         }
    }

    
    /**
     * Returns a new cursor marked Partial on every call; the command argument is not consulted.
     */
    @Override
    public Cursor createCursor(Command command) throws Exception {
        return new ExcelCursor(Completeness.Partial);
    }

    
    @Override
    public BaseConnection getConnection() {
        return this.connection;
    }
    
    
    /**
     * Only the table name selects the layout, compared case-insensitively; catalog and schema are
     * ignored. Two names, sys_connection_props and sys_connection_properties, share one layout. An
     * unknown name raises ExcelException instead of returning an empty array.
     */
    @Override
    public ColumnDefinition[] getMetadataColumns(String catalog, String schema, String table) throws Exception {
        ExpressionFilter columns;
        if (StringUtils.equalsIgnoreCase("sys_catalogs", table)) {
            columns = getCatalogsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_schemas", table)) {
            columns = getSchemasColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_tables", table)) {
            columns = getTablesColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_views", table)) {
            columns = getViewsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_tablesviews", table)) {
            columns = getTablesViewsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_tablecolumns", table)) {
            columns = getTableColumnsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_viewcolumns", table)) {
            columns = getViewColumnsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_procedures", table)) {
            columns = getProceduresColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_procedureparameters", table)) {
            columns = getProcedureParametersColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_keycolumns", table)) {
            columns = getKeyColumnsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_connection_props", table) || StringUtils.equalsIgnoreCase("sys_connection_properties", table)) {
            columns = getConnectionPropsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_sqlinfo", table)) {
            columns = getSqlInfoColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_querystats", table)) {
            columns = getQueryStatsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_syncstatus", table)) {
            columns = getSyncStatusColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_identity", table)) {
            columns = getIdentityColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_indexes", table)) {
            columns = getIndexesColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_options", table)) {
            columns = getOptionsColumns();
        } else if (StringUtils.equalsIgnoreCase("sys_information", table)) {
            columns = getInformationColumns();
        } else {
            throw new ExcelException("", Messages.format("The table [{0}] does not exist.", new Object[] {
            table
            }));
        }
        
        return columns.toArray();
    }
    
    
    /**
     * Runs a SELECT on one sys_* table in stages: bind to the layout, return an empty reader for
     * schema-only requests, read WHERE filter values, then dispatch on the table name. For
     * example, SELECT * FROM sys_tablecolumns WHERE TableName = 'Orders' finds TableName through
     * the exact lookup; unless StringUtils.isPattern treats it as a pattern, the name goes to
     * getColumnRows, which returns one row per column of Orders.
     */
    @Override
    public ResultReader executeQuery(Command command, ParameterCollection parameters, int flags) throws Exception {
        SqlStatement statement = command.getStatement();
        // Statements that are not SELECTs get a 400 error before any lookup or binding.
        if (statement.getSelect() == null) {
            throw ErrorFactory.create(400, Messages.format("Only SELECT queries can be executed on metadata tables."));
        }
        SelectStatement select = statement.getSelect();
        TableReference tableReference = select.getTable();
        // Maps the lower-cased table name to its column layout so the binder can resolve column
        // references in the statement.
        Hashtable tables = new Hashtable<>();
        // Without a named table no layout is bound and no source is replaced; the dispatch below
        // still runs on select.getTableName().
        if (tableReference != null && !StringUtils.isNullOrEmpty(tableReference.getName())) {
            // Besides returning the layout, this loads the static customized-column mappings that
            // getTableRows, getViewRows, getTablesViewsRows and getColumnRows later read.
            ColumnDefinition[] definitions = getMetadataColumns(tableReference.getCatalog(), tableReference.getSchema(),
                    tableReference.getName());
            if (!StringUtils.isNullOrEmpty(select.getTableName())) {
                tables.put(select.getTableName().toLowerCase(), new ExpressionFilter(definitions));
            }
            MetadataBinder binder = new MetadataBinder(connection);
            binder.bind(statement, tables);
            // Replaces the statement's source with a metadata source over the same table name and
            // layout map.
            select.setSource(new MetadataTableSource(connection, binder, tableReference.getCatalog(),
                    tableReference.getSchema(), tableReference.getName(), tables));
        }
        // Schema-only requests get the bound column shape with no rows, before any filter is read
        // or the connection is queried.
        if (QueryFlags.isSchemaOnly(flags)) {
            return new ListResultReader(new ArrayList(), select, connection, null);
        }
        // Filters read without the exact flag use the looser lookup; IsPseudoColumn counts as
        // false when the WHERE clause does not give it.
        boolean isPseudoColumn = StringUtils.toBoolean(getFilterValue(select, "IsPseudoColumn", parameters), false);
        String catalog = getFilterValue(select, "CatalogName", parameters);
        // The three name filters are first sought through the exact lookup and kept in fields, so
        // the row builders can later apply them as patterns.
        schemaFilter = getFilterValue(select, "SchemaName", parameters, true);
        tableFilter = getFilterValue(select, "TableName", parameters, true);
        columnFilter = getFilterValue(select, "ColumnName", parameters, true);
        StringBuilder builder = new StringBuilder();
        String schema;
        // With no exact filter, the looser lookup supplies the name. With one, a pattern sends
        // null to the connection and leaves pattern filtering to the row builder, while a
        // non-pattern value is taken from the builder that isPattern filled.
        if (schemaFilter == null) {
            schema = getFilterValue(select, "SchemaName", parameters);
        } else {
            schema = StringUtils.isPattern(schemaFilter, builder) ? null : builder.toString();
        }
        String table;
        if (tableFilter == null) {
            table = getFilterValue(select, "TableName", parameters);
        } else {
            table = StringUtils.isPattern(tableFilter, builder) ? null : builder.toString();
        }
        String column;
        if (columnFilter == null) {
            column = getFilterValue(select, "ColumnName", parameters);
        } else {
            column = StringUtils.isPattern(columnFilter, builder) ? null : builder.toString();
        }
        // The WHERE clause is evaluated once as a whole; rows are built only when there is no
        // clause or it yields a non-null value other than false, so a clause that evaluates to
        // false or null returns no rows without touching the connection.
        Value whereValue = select.getWhere() == null ? null : select.getWhere().evaluate();
        List list = null;
        if (select.getWhere() == null || whereValue != null && !whereValue.equals(false)) {
            // Each branch compares select.getTableName() case-insensitively; a name matching no
            // branch leaves list null, which becomes an empty result below.
            if (StringUtils.equalsIgnoreCase("sys_catalogs", select.getTableName())) {
                list = getCatalogRows();
            } else if (StringUtils.equalsIgnoreCase("sys_schemas", select.getTableName())) {
                list = getSchemaRows(catalog);
            } else if (StringUtils.equalsIgnoreCase("sys_tables", select.getTableName())) {
                list = getTableRows(catalog, schema, table, customizedTables);
            } else if (StringUtils.equalsIgnoreCase("sys_views", select.getTableName())) {
                list = getViewRows(catalog, schema, table, customizedViews);
            } else if (StringUtils.equalsIgnoreCase("sys_tablesviews", select.getTableName())) {
                list = getTablesViewsRows(catalog, schema, table);
            } else if (StringUtils.equalsIgnoreCase("sys_tablecolumns", select.getTableName())) {
                // IsKey = true in the WHERE clause switches from all columns to primary key
                // columns only; the IsPseudoColumn filter decides whether pseudo or regular
                // columns are kept.
                list = getColumnRows(catalog, schema, table, column,
                        StringUtils.toBoolean(getFilterValue(select, "IsKey", parameters), false) ? MODE_PRIMARY_KEYS : MODE_ALL,
                        isPseudoColumn, customizedTableColumns);
            } else if (StringUtils.equalsIgnoreCase("sys_viewcolumns", select.getTableName())) {
                list = getColumnRows(catalog, schema, table, column,
                        StringUtils.toBoolean(getFilterValue(select, "IsKey", parameters), false) ? MODE_PRIMARY_KEYS : MODE_ALL,
                        isPseudoColumn, customizedViewColumns);
            } else if (StringUtils.equalsIgnoreCase("sys_indexes", select.getTableName())) {
                list = getIndexRows(catalog, schema, table);
            } else if (StringUtils.equalsIgnoreCase("sys_procedures", select.getTableName())) {
                // Procedure filters use the looser lookup for catalog, schema and name. When the
                // procedure name is a pattern the connection gets null, and getProcedureRows
                // filters by the stored procedureFilter instead.
                String procedureCatalog = getFilterValue(select, "CatalogName", parameters);
                String procedureSchema = getFilterValue(select, "SchemaName", parameters);
                procedureFilter = getFilterValue(select, "ProcedureName", parameters);
                list = getProcedureRows(procedureCatalog, procedureSchema,
                        StringUtils.isPattern(procedureFilter, builder) ? null : builder.toString());
            } else if (StringUtils.equalsIgnoreCase("sys_procedureparameters", select.getTableName())) {
                String procedureCatalog = getFilterValue(select, "CatalogName", parameters);
                String procedureSchema = getFilterValue(select, "SchemaName", parameters);
                procedureFilter = getFilterValue(select, "ProcedureName", parameters);
                // getProcedureParameterRows also applies the columnFilter stored above, matching
                // parameter names against it.
                list = getProcedureParameterRows(procedureCatalog, procedureSchema,
                        StringUtils.isPattern(procedureFilter, builder) ? null : builder.toString());
            } else if (StringUtils.equalsIgnoreCase("sys_keycolumns", select.getTableName())) {
                // IsForeignKey = true selects exported-key mode, otherwise imported-key mode; no
                // customized mappings are applied to key column rows.
                list = getColumnRows(catalog, schema, table, column,
                        StringUtils.toBoolean(getFilterValue(select, "IsForeignKey", parameters), false) ? MODE_EXPORTED_KEYS : MODE_IMPORTED_KEYS,
                        isPseudoColumn, null);
            } else if (!StringUtils.equalsIgnoreCase("sys_connection_props", select.getTableName())
                    && !StringUtils.equalsIgnoreCase("sys_connection_properties", select.getTableName())) {
                if (StringUtils.equalsIgnoreCase("sys_sqlinfo", select.getTableName())) {
                    // sys_sqlinfo and sys_options receive the raw WHERE condition so they can
                    // narrow their own rows.
                    list = getSqlInfoRows(select.getWhere(), connection);
                } else if (StringUtils.equalsIgnoreCase("sys_querystats", select.getTableName())) {
                    // Both query-stat filters are optional; whatever the WHERE clause lacks is
                    // passed as null.
                    String id = getFilterValue(select, "Id", parameters);
                    list = getQueryStatsRows(getFilterValue(select, "ConnectionId", parameters), id);
                } else if (StringUtils.equalsIgnoreCase("sys_syncstatus", select.getTableName())) {
                    list = getSyncStatusRows(getFilterValue(select, "Query", parameters));
                } else if (StringUtils.equalsIgnoreCase("sys_identity", select.getTableName())) {
                    list = getIdentityRows();
                } else if (StringUtils.equalsIgnoreCase("sys_options", select.getTableName())) {
                    list = getOptionRows(select.getWhere());
                } else if (StringUtils.equalsIgnoreCase("sys_information", select.getTableName())) {
                    list = getInformationRows();
                }
            } else {
                // Starts from the driver's property definitions and fills Value only for
                // properties set on this connection, skipping RTK, OAuthClientId and
                // OAuthClientSecret so their values never appear in the result.
                PropertyDefinitions properties = ExcelDriverInfo.getConnectionProperties();
                List<String> propertyNames = connection.getPropertyNames();
                for (int i = 0; i < properties.size(); i++) {
                    String name = StringUtils.toSafeString(properties.getRow(i).get("PropertyName"));
                    if (!name.equalsIgnoreCase("RTK") && !name.equalsIgnoreCase("OAuthClientId")
                            && !name.equalsIgnoreCase("OAuthClientSecret") && propertyNames.contains(name)) {
                        properties.getRow(i).set("Value", connection.getProperty(name));
                    }
                }
                for (int i = 0; i < propertyNames.size(); i++) {
                    // The lower-cased name is used for the prefix and credential checks, as the
                    // displayed Name, and as the key for getProperty.
                    String name = propertyNames.get(i).toLowerCase();
                    // session properties are listed too, except credentials
                    if (name.startsWith("_persist_") && !name.contains("rtk") && !name.contains("oauthclientid")
                            && !name.contains("oauthclientsecret")) {
                        // Entries line up with the connection-property layout order (Name,
                        // ShortDescription, Type, Values, Default, Category, Required, Value,
                        // IsSessionProperty), followed by the name once more; Category is Session
                        // and IsSessionProperty is True.
                        ArrayList<String> values = new ArrayList<>();
                        values.add(name);
                        values.add("This is a session property, used to save information about this connection.");
                        values.add("String");
                        values.add("");
                        values.add("");
                        values.add("Session");
                        values.add("false");
                        values.add(connection.getProperty(name));
                        values.add("True");
                        values.add(name);
                        properties.addRow(values.toArray(new String[values.size()]), PropertyDefinitions.DEFAULT_OPTIONS);
                    }
                }
                // Sorting after the session rows are appended orders them together with the
                // defined properties instead of leaving them at the end.
                properties.sort();
                list = properties.getRows();
            }
        }
        // A null list, from an unmatched table or a false WHERE, becomes an empty list; the
        // reader's row count is set to -1.
        ListResultReader reader = new ListResultReader(list == null ? new ArrayList() : list, select, connection, null);
        reader.setRowCount(-1);
        return reader;
    }


    /**
     * Any failure from the connection is rethrown as ExcelException carrying the original message;
     * a null catalog array yields an empty list.
     */
    private List<Row> getCatalogRows() throws ExcelException {
        String[] catalogs;
        try {
            catalogs = connection.getCatalogs();
        } catch (Exception e) {
            throw new ExcelException("GetSchemas", StringUtils.getMessage(e));
        }
        List<Row> list = new ArrayList<>();
        if (catalogs != null) {
            for (String catalog : catalogs) {
                Row row = RowFactory.create();
                row.set("CatalogName", catalog);
                list.add(row);
            }
        }
        return list;
    }


    /**
     * One row per SchemaInfo, carrying the catalog each SchemaInfo reports; connection failures
     * are rethrown as ExcelException and a null array yields no rows.
     */
    private List<Row> getSchemaRows(String catalog) throws ExcelException {
        SchemaInfo[] schemas;
        try {
            schemas = connection.getSchemas(catalog);
        } catch (Exception e) {
            throw new ExcelException("GetCatalogs", StringUtils.getMessage(e));
        }
        List<Row> list = new ArrayList<>();
        if (schemas != null) {
            for (SchemaInfo schema : schemas) {
                Row row = RowFactory.create();
                row.set("CatalogName", schema.getCatalog());
                row.set("SchemaName", schema.getSchema());
                list.add(row);
            }
        }
        return list;
    }


    /**
     * The connection receives the exact names resolved in executeQuery, or null where the filter
     * was a pattern; the stored patterns are applied afterwards. Each mapping fills the extra
     * column getTablesColumns appended with the named property of the TableInfo.
     */
    private List<Row> getTableRows(String catalog, String schema, String table, List<ColumnMapping> mappings) throws ExcelException {
        TableList tables = connection.getTables(catalog, schema, table);
        // Filtering only when the stored value is a pattern: a non-pattern value was already sent
        // to the connection and needs no second pass.
        if (StringUtils.isPattern(schemaFilter, null) && schemaFilter != null) {
            tables.filter(5, schemaFilter, "SchemaName");
        }
        if (StringUtils.isPattern(tableFilter, null) && tableFilter != null) {
            tables.filter(5, tableFilter, "TableName");
        }
        List<Row> list = new ArrayList<>();
        for (int i = 0; i < tables.size(); i++) {
            Row row = RowFactory.create();
            TableInfo info = tables.get(i);
            row.set("CatalogName", info.getCatalog());
            row.set("SchemaName", info.getSchema());
            row.set("TableName", info.getName());
            row.set("TableType", info.getType());
            row.set("Description", info.getDescription());
            if (mappings != null) {
                for (ColumnMapping mapping : mappings) {
                    row.set(mapping.name, info.getProperty(mapping.property));
                }
            }
            list.add(row);
        }
        return list;
    }


    /**
     * Reports per-row outcomes of the connection's last write: key value, batch, operation and,
     * for failures, a message. Rows come from the last execution's in-memory results when present,
     * otherwise from the stored result named LastResultInfo. With no last execution the list is
     * empty.
     */
    private List<Row> getIdentityRows() throws Exception {
        LastExecution lastExecution = connection.getLastExecution();
        List<Row> list = new ArrayList<>();
        if (lastExecution != null) {
            // The key column is the first key column of the written table; it is empty when the
            // table has none or the lookup fails.
            String keyColumn = getKeyColumnName(lastExecution.getTable(), connection);
            List<Row> results = lastExecution.getResults();
            String batch = lastExecution.getBatch();
            SqlStatement statement = lastExecution.getStatement();
            // A missing statement, or any type other than insert, update, delete or upsert, keeps
            // UNKNOWN.
            String operation = "UNKNOWN";
            if (statement != null) {
                if (statement.getType() == StatementType.INSERT) {
                    operation = "INSERTED";
                } else if (statement.getType() == StatementType.UPDATE) {
                    operation = "UPDATED";
                } else if (statement.getType() == StatementType.DELETE) {
                    operation = "DELETED";
                } else if (statement.getType() == StatementType.UPSERT) {
                    operation = "UPSERTED";
                }
            }
            if (results != null) {
                for (Row resultRow : results) {
                    Row row = RowFactory.create();
                    // With no key column the result's own Id cell is read instead.
                    row.set("Id", resultRow.get(StringUtils.isNullOrEmpty(keyColumn) ? "Id" : keyColumn));
                    row.set("Batch", batch);
                    row.set("Operation", operation);
                    // Only failed rows get a Message, and only when an error message exists:
                    // status code 404 with message Not found gives 404:Not found; with no status
                    // code it is just FAILED and the message text is not included.
                    if (!StringUtils.toBoolean(resultRow.get("Success"), false)) {
                        String message = resultRow.get("ErrorMessage");
                        String statusCode = resultRow.get("ErrorStatusCode");
                        if (!StringUtils.isNullOrEmpty(message)) {
                            row.set("Message", StringUtils.isNullOrEmpty(statusCode) ? "FAILED" : statusCode + ":" + message);
                        }
                    }
                    list.add(row);
                }
            } else {
                // When the stored result cannot be opened or its columns cannot be read, the
                // reader is closed if it was opened and the empty list is returned instead of an
                // error.
                ResultStore store = connection.getResultStore();
                ResultReader reader = null;
                ExpressionFilter columns;
                try {
                    reader = store.getResult("LastResultInfo");
                    columns = new ExpressionFilter(reader.getColumns());
                } catch (Exception e) {
                    if (reader != null) {
                        reader.close();
                    }
                    return list;
                }
                try {
                    int successIndex = columns.indexOf("Success", null);
                    int statusCodeIndex = columns.indexOf("ErrorStatusCode", null);
                    int messageIndex = columns.indexOf("ErrorMessage", null);
                    // -1 leaves Id unset on every row when no key column was found or the stored
                    // result has no such column.
                    int idIndex = StringUtils.isNullOrEmpty(keyColumn) ? -1 : columns.indexOf(keyColumn, null);
                    while (reader.next()) {
                        Row row = RowFactory.create();
                        if (idIndex > -1) {
                            row.set("Id", (String) reader.getValue(idIndex, Types.VARCHAR));
                        }
                        row.set("Batch", batch);
                        row.set("Operation", operation);
                        // Success is read as a BOOLEAN value; failed rows follow the same Message
                        // rule as the in-memory path.
                        if (!(Boolean) reader.getValue(successIndex, Types.BOOLEAN)) {
                            String message = (String) reader.getValue(messageIndex, Types.VARCHAR);
                            String statusCode = (String) reader.getValue(statusCodeIndex, Types.VARCHAR);
                            if (!StringUtils.isNullOrEmpty(message)) {
                                row.set("Message", StringUtils.isNullOrEmpty(statusCode) ? "FAILED" : statusCode + ":" + message);
                            }
                        }
                        list.add(row);
                    }
                } finally {
                    try {
                        // Close failures are swallowed so they do not replace the rows already
                        // built or an exception raised during iteration.
                        reader.close();
                    } catch (Exception e) {}
                }
            }
        }
        return list;
    }


    /**
     * Applies the stored schema and table patterns the same way as getTableRows. Booleans and
     * numbers are stored as their string forms, so a unique index gives IsUnique true and its
     * second column gives Ordinal_Position 2 if the IndexInfo reports ordinal 2.
     */
    private List<Row> getIndexRows(String catalog, String schema, String table) throws ExcelException {
        IndexList indexes = connection.getIndexes(catalog, schema, table);
        if (StringUtils.isPattern(schemaFilter, null) && schemaFilter != null) {
            indexes.filter(5, schemaFilter, "SchemaName");
        }
        if (StringUtils.isPattern(tableFilter, null) && tableFilter != null) {
            indexes.filter(5, tableFilter, "TableName");
        }
        List<Row> list = new ArrayList<>();
        for (int i = 0; i < indexes.size(); i++) {
            IndexInfo index = indexes.get(i);
            Row row = RowFactory.create();
            row.set("CatalogName", index.getCatalog());
            row.set("SchemaName", index.getSchema());
            row.set("TableName", index.getTableName());
            row.set("IndexName", index.getIndexName());
            row.set("ColumnName", index.getColumnName());
            row.set("IsUnique", index.isUnique() + "");
            row.set("IsPrimary", index.isPrimary() + "");
            row.set("Type", index.getType() + "");
            row.set("SortOrder", index.getSortOrder());
            row.set("Ordinal_Position", index.getOrdinal() + "");
            list.add(row);
        }
        return list;
    }


    /**
     * Same flow as getTableRows, plus IsUpdateable and the view mappings filled from each
     * TableInfo's properties.
     */
    private List<Row> getViewRows(String catalog, String schema, String table, List<ColumnMapping> mappings) throws ExcelException {
        TableList views = connection.getViews(catalog, schema, table);
        if (StringUtils.isPattern(schemaFilter, null) && schemaFilter != null) {
            views.filter(5, schemaFilter, "SchemaName");
        }
        if (StringUtils.isPattern(tableFilter, null) && tableFilter != null) {
            views.filter(5, tableFilter, "TableName");
        }
        List<Row> list = new ArrayList<>();
        for (int i = 0; i < views.size(); i++) {
            Row row = RowFactory.create();
            TableInfo info = views.get(i);
            row.set("CatalogName", info.getCatalog());
            row.set("SchemaName", info.getSchema());
            row.set("TableName", info.getName());
            row.set("TableType", info.getType());
            row.set("Description", info.getDescription());
            // Passing VIEW fixes the default to false whatever type the TableInfo itself reports.
            row.set("IsUpdateable", getUpdateable(info, "VIEW"));
            if (mappings != null) {
                for (ColumnMapping mapping : mappings) {
                    row.set(mapping.name, info.getProperty(mapping.property));
                }
            }
            list.add(row);
        }
        return list;
    }


    /**
     * Combines tables and views in one list, sorted unless the SortTables setting is false, and
     * emits each distinct entry once.
     */
    private List<Row> getTablesViewsRows(String catalog, String schema, String table) throws ExcelException {
        TableList tables = connection.getTablesAndViews(catalog, schema, table, false);
        if (StringUtils.isPattern(schemaFilter, null) && schemaFilter != null) {
            tables.filter(5, schemaFilter, "SchemaName");
        }
        if (StringUtils.isPattern(tableFilter, null) && tableFilter != null) {
            tables.filter(5, tableFilter, "TableName");
        }
        if (DriverSettings.current.getBoolean(Setting.SortTables, true)) {
            tables.sort();
        }
        // contains relies on TableInfo.equals, and each check scans all entries kept so far.
        List seen = new ArrayList<>();
        List<Row> list = new ArrayList<>();
        for (int i = 0; i < tables.size(); i++) {
            Row row = RowFactory.create();
            TableInfo info = tables.get(i);
            if (!seen.contains(info)) {
                row.set("CatalogName", info.getCatalog());
                row.set("SchemaName", info.getSchema());
                row.set("TableName", info.getName());
                row.set("TableType", info.getType());
                row.set("Description", info.getDescription());
                // A null type lets getUpdateable use the entry's own type, so views default to
                // false and everything else to true.
                row.set("IsUpdateable", getUpdateable(info, null));
                // Views take the view mappings and every other type the table mappings; a mapping
                // present only in the other list leaves its column unset on these rows.
                if (StringUtils.equalsIgnoreCase("VIEW", info.getType())) {
                    if (customizedViews != null) {
                        for (ColumnMapping mapping : customizedViews) {
                            row.set(mapping.name, info.getProperty(mapping.property));
                        }
                    }
                } else if (customizedTables != null) {
                    for (ColumnMapping mapping : customizedTables) {
                        row.set(mapping.name, info.getProperty(mapping.property));
                    }
                }
                list.add(row);
                seen.add(info);
            }
        }
        return list;
    }


    /**
     * Builds rows for sys_tablecolumns, sys_viewcolumns and sys_keycolumns. MODE_ALL emits every
     * kept column; MODE_PRIMARY_KEYS emits primary key columns marked IsKey true;
     * MODE_IMPORTED_KEYS emits each key column plus one foreign-key row per reference of any kept
     * column; MODE_EXPORTED_KEYS emits only the reference rows of foreign-key columns. Pattern
     * filters stored by executeQuery narrow the list first.
     */
    private List<Row> getColumnRows(String catalog, String schema, String table, String columnName, int mode,
            boolean pseudoColumnsOnly, List<ColumnMapping> mappings) throws ExcelException {
        ExpressionFilter columns;
        // Primary, imported and exported key modes all read key columns, which is what lets the
        // KeyColumnList casts below succeed; MODE_ALL never reaches those casts.
        if (mode >= MODE_IMPORTED_KEYS) {
            columns = connection.getKeyColumns(catalog, schema, table);
        } else {
            columns = connection.getColumns(catalog, schema, table);
        }
        if (StringUtils.isPattern(schemaFilter, null) && schemaFilter != null) {
            columns.filter(5, schemaFilter, "SchemaName");
        }
        if (StringUtils.isPattern(tableFilter, null) && tableFilter != null) {
            columns.filter(5, tableFilter, "TableName");
        }
        if (StringUtils.isPattern(columnFilter, null) && columnFilter != null) {
            columns.filter(5, columnFilter, "ColumnName");
        }
        // The PseudoColumns connection property names pseudo columns to keep for this table even
        // when regular columns are requested.
        List pseudoColumns = ColumnHelper.parsePseudoColumns(connection.getProperty("PseudoColumns"), table);
        List<Row> list = new ArrayList<>();
        for (int i = 0; i < columns.size(); i++) {
            Row row = RowFactory.create();
            ColumnDefinition column = columns.get(i);
            boolean pseudo = StringUtils.toBoolean(column.getProperty("IsPseudoColumn"), false);
            // Three tests must all pass. Pseudo: with pseudoColumnsOnly only pseudo columns pass,
            // otherwise regular columns plus pseudo columns listed in PseudoColumns, since the
            // ternary binds looser than ||. Key: primary mode needs isPrimaryKey, exported mode
            // needs isForeignKey, other modes pass. Name: an exact column name, when given, must
            // match case-insensitively.
            if ((pseudoColumnsOnly ? pseudo : !pseudo || ColumnHelper.containsColumn(pseudoColumns, column.getName()))
                    && (mode == MODE_PRIMARY_KEYS ? ((KeyColumnList) columns).isPrimaryKey(i)
                            : mode != MODE_EXPORTED_KEYS || ((KeyColumnList) columns).isForeignKey(i))
                    && (columnName == null || StringUtils.equalsIgnoreCase(columnName, columns.getColumnName(i)))) {
                row.set("CatalogName", column.getCatalog());
                row.set("SchemaName", column.getSchema());
                row.set("TableName", column.getTableName());
                row.set("ColumnName", column.getName());
                row.set("DataType", column.getDataType() + "");
                row.set("DataTypeName", DataTypes.getTypeName(column.getDataType()));
                // Length, scale and precision are written only when not negative, so a value of -1
                // leaves the cell empty.
                if (column.getLength() > -1) {
                    row.set("Length", column.getLength() + "");
                }
                if (column.getScale() > -1) {
                    row.set("NumericScale", column.getScale() + "");
                }
                row.set("IsNullable", column.isNullable() + "");
                row.set("Description", column.getDescription());
                row.set("Ordinal", column.getOrdinal() + "");
                row.set("IsAutoIncrement", column.isAutoIncrement() + "");
                row.set("IsGeneratedColumn", column.isGenerated() + "");
                row.set("IsReadOnly", column.isReadOnly() + "");
                row.set("IsKey", column.isKey() + "");
                row.set("IsPseudoColumn", pseudo ? "true" : "false");
                if (column.getPrecision() > -1) {
                    row.set("NumericPrecision", column.getPrecision() + "");
                }
                // Mapping values come from the column definition's own properties, filling the
                // extra columns addColumnDefinitions appended.
                if (mappings != null) {
                    for (ColumnMapping mapping : mappings) {
                        row.set(mapping.name, column.getProperty(mapping.property));
                    }
                }
                // In MODE_ALL, IsForeignKey stays unset because only the key modes write it.
                row.set("IsHidden", column.isHidden() + "");
                // Primary key mode forces IsKey to true whatever the definition says and marks the
                // row as not a foreign key.
                if (mode == MODE_PRIMARY_KEYS) {
                    row.set("IsKey", "true");
                    row.set("IsForeignKey", "false");
                }
                if (mode != MODE_EXPORTED_KEYS && mode != MODE_IMPORTED_KEYS) {
                    list.add(row);
                } else {
                    // In imported mode a key column gets its own row, ahead of any reference rows
                    // built from the same column.
                    if (mode == MODE_IMPORTED_KEYS && column.isKey()) {
                        row.set("IsForeignKey", "false");
                        list.add(row);
                    }
                    // The references text may hold one target or a comma-separated list; wrapping
                    // it in parentheses lets a list parse as one ExpressionList, and a single
                    // target is wrapped into a one-item list below.
                    String references = column.getReferences();
                    if (!StringUtils.isNullOrEmpty(references)) {
                        String expressionText = "(" + references + ")";
                        Expression expression;
                        try {
                            expression = ExpressionParser.parse(new Tokenizer(expressionText), new ParseOptions(null));
                        } catch (Exception e) {
                            // Any parse failure is reported with a fixed message, so the parser's
                            // own detail is not passed on.
                            throw new ExcelException("ParseReference", Messages.format("Reference value is invalid."));
                        }
                        ExpressionList expressions;
                        if (expression instanceof ExpressionList) {
                            expressions = (ExpressionList) expression;
                        } else {
                            expressions = new ExpressionList(new Expression[]{expression});
                        }
                        for (Expression item : expressions.getItems()) {
                            // Each reference works on a copy of the base row so its foreign-key
                            // fields do not leak into other reference rows or the key row.
                            Row keyRow = RowFactory.copy(row);
                            String foreignKeyName = "";
                            String referencedCatalog = "";
                            String referencedSchema = "";
                            String referencedTable = "";
                            String referencedColumn = "";
                            // An item name = target takes the foreign key name from the left
                            // column and the referenced location from the right; a bare column
                            // item gives only the location. A target column without a table
                            // reference is rejected. Items of any other shape keep every field
                            // empty.
                            if (item instanceof ComparisonExpression) {
                                Expression left = ((ComparisonExpression) item).getLeft();
                                if (left instanceof ColumnExpression) {
                                    foreignKeyName = ((ColumnExpression) left).getColumnName();
                                }
                                Expression right = ((ComparisonExpression) item).getRight();
                                if (right instanceof ColumnExpression) {
                                    ColumnExpression target = (ColumnExpression) right;
                                    TableReference targetTable = target.getTable();
                                    if (targetTable == null) {
                                        throw new ExcelException("ParseReference", Messages.format("Reference value is invalid."));
                                    }
                                    referencedCatalog = targetTable.getCatalog();
                                    referencedSchema = targetTable.getSchema();
                                    referencedTable = target.getTableName();
                                    referencedColumn = target.getColumnName();
                                }
                            } else if (item instanceof ColumnExpression) {
                                TableReference targetTable = ((ColumnExpression) item).getTable();
                                if (targetTable == null) {
                                    throw new ExcelException("ParseReference", Messages.format("Reference value is invalid."));
                                }
                                referencedCatalog = targetTable.getCatalog();
                                referencedSchema = targetTable.getSchema();
                                referencedTable = ((ColumnExpression) item).getTableName();
                                referencedColumn = ((ColumnExpression) item).getColumnName();
                            }
                            // Without an explicit name one is built: column CustomerId of Orders
                            // referencing Customers.Id gives FK_Orders_CustomerId_REF_Customers_Id
                            // when multiple catalogs and schemas are both off.
                            if (StringUtils.isNullOrEmpty(foreignKeyName)) {
                                foreignKeyName = buildForeignKeyName(column, referencedCatalog, referencedSchema, referencedTable, referencedColumn);
                            }
                            keyRow.set("IsKey", "false");
                            keyRow.set("IsForeignKey", "true");
                            keyRow.set("PrimaryKeyName", buildPrimaryKeyName(referencedCatalog, referencedSchema, referencedTable, referencedColumn));
                            keyRow.set("ForeignKeyName", foreignKeyName);
                            // Only a null catalog or schema from the reference falls back to the
                            // connection default; an empty string stays empty.
                            keyRow.set("ReferencedCatalogName", referencedCatalog != null ? referencedCatalog : connection.getDefaultCatalog());
                            keyRow.set("ReferencedSchemaName", referencedSchema != null ? referencedSchema : connection.getDefaultSchema());
                            keyRow.set("ReferencedTableName", referencedTable);
                            keyRow.set("ReferencedColumnName", referencedColumn);
                            list.add(keyRow);
                        }
                    }
                }
            }
        }
        return list;
    }


    /**
     * The connection receives an exact procedure name or null; the stored schema and procedure
     * patterns are applied afterwards, as in getTableRows.
     */
    private List<Row> getProcedureRows(String catalog, String schema, String procedure) throws ExcelException {
        ProcedureList procedures = connection.getProcedures(catalog, schema, procedure, false);
        if (StringUtils.isPattern(schemaFilter, null) && schemaFilter != null) {
            procedures.filter(5, schemaFilter, "SchemaName");
        }
        if (StringUtils.isPattern(procedureFilter, null) && procedureFilter != null) {
            procedures.filter(5, procedureFilter, "ProcedureName");
        }
        List<Row> list = new ArrayList<>();
        for (int i = 0; i < procedures.size(); i++) {
            Row row = RowFactory.create();
            ProcedureInfo info = procedures.get(i);
            row.set("CatalogName", info.getCatalog());
            row.set("SchemaName", info.getSchema());
            row.set("ProcedureName", info.getName());
            row.set("Description", info.getDescription());
            row.set("ProcedureType", info.getType());
            list.add(row);
        }
        return list;
    }


    /**
     * Besides schema and procedure patterns, applies the stored column pattern to parameter names.
     * Numbers and booleans become strings, and the scale goes into the NumbericScale cell, the
     * same name the parameters layout declares, so the value lands in that column.
     */
    private List<Row> getProcedureParameterRows(String catalog, String schema, String procedure) throws ExcelException {
        ParameterList procedureParameters = connection.getProcedureParameters(catalog, schema, procedure);
        if (StringUtils.isPattern(schemaFilter, null) && schemaFilter != null) {
            procedureParameters.filter(5, schemaFilter, "SchemaName");
        }
        if (StringUtils.isPattern(procedureFilter, null) && procedureFilter != null) {
            procedureParameters.filter(5, procedureFilter, "ProcedureName");
        }
        if (StringUtils.isPattern(columnFilter, null) && columnFilter != null) {
            procedureParameters.filter(5, columnFilter, "ColumnName");
        }
        List<Row> list = new ArrayList<>();
        for (int i = 0; i < procedureParameters.size(); i++) {
            Row row = RowFactory.create();
            ParameterInfo info = procedureParameters.get(i);
            row.set("CatalogName", info.getCatalog());
            row.set("SchemaName", info.getSchema());
            row.set("ProcedureName", info.getProcedureName());
            row.set("ColumnName", info.getColumnName());
            row.set("Direction", info.getDirection() + "");
            row.set("DataType", info.getDataType() + "");
            row.set("DataTypeName", info.getDataTypeName());
            row.set("NumericPrecision", info.getPrecision() + "");
            row.set("Length", info.getLength() + "");
            row.set("NumbericScale", info.getScale() + "");
            row.set("IsNullable", info.isNullable() + "");
            row.set("IsRequired", info.isRequired() + "");
            row.set("Description", info.getDescription());
            row.set("Ordinal", info.getOrdinal() + "");
            list.add(row);
        }
        return list;
    }


    /**
     * One row per statistic returned for the given connection id and statistic id; either argument
     * may be null when the WHERE clause did not supply it.
     */
    private List<Row> getQueryStatsRows(String connectionId, String id) throws ExcelException {
        List<Row> list = new ArrayList<>();
        QueryStat[] stats = QueryStats.find(connectionId, id);
        for (QueryStat stat : stats) {
            list.add(toQueryStatRow(stat));
        }
        return list;
    }


    /**
     * Reads every sync status entry for the given query from the connection's sync storage. Times
     * are formatted with a numeric zone offset, and LastModTime, LastRunTime, Info and Status are
     * left unset when the reader has no value for them.
     */
    private List<Row> getSyncStatusRows(String query) throws Exception {
        List<Row> list = new ArrayList<>();
        SyncStatusReader reader = SyncStatusReader.open(connection, connection.getSyncStorage());
        reader.setQuery(query);
        while (reader.next()) {
            Row row = RowFactory.create();
            row.set("Query", reader.getQuery());
            row.set("Source", reader.getSource());
            row.set("Destination", reader.getDestination());
            row.set("Other", reader.getOther());
            if (reader.getLastModTime() != null) {
                row.set("LastModTime", reader.getLastModTime().format("yyyy-MM-dd'T'HH:mm:ssZ"));
            }
            if (reader.getLastRunTime() != null) {
                row.set("LastRunTime", reader.getLastRunTime().format("yyyy-MM-dd'T'HH:mm:ssZ"));
            }
            row.set("AffectedRows", reader.getAffectedRows() + "");
            if (reader.getInfo() != null) {
                row.set("Info", reader.getInfo());
            }
            if (reader.getStatus() != null) {
                row.set("Status", reader.getStatus());
            }
            list.add(row);
        }
        return list;
    }


    /**
     * StartTime is formatted without a zone, and a missing start time stays null; IsRunning
     * becomes the text true or false.
     */
    private static Row toQueryStatRow(QueryStat stat) throws ExcelException {
        Row row = RowFactory.create();
        row.set("Id", stat.id);
        row.set("ConnectionId", stat.connectionId);
        row.set("Sql", stat.sql);
        row.set("IsRunning", stat.running ? "true" : "false");
        row.set("StartTime", stat.startTime == null ? null : stat.startTime.format("yyyy-MM-dd HH:mm:ss"));
        row.set("AffectedRows", stat.affectedRows + "");
        return row;
    }


    /**
     * A single-column layout. Every getter of this kind builds its cache once under the lock and
     * returns a new ExpressionFilter over a fresh array, so callers never receive the cached list
     * itself; ordinals count from 0 in the order of the add calls.
     */
    private ExpressionFilter getCatalogsColumns() throws ExcelException {
        synchronized (lock) {
            if (catalogsCache == null) {
                catalogsCache = new ArrayList<>();
                int i = 0;
                catalogsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_catalogs", "CatalogName", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
            }
        }
        return new ExpressionFilter(catalogsCache.toArray(new ColumnDefinition[catalogsCache.size()]));
    }


    /**
     * Two columns at ordinals 0 and 1, filled by getSchemaRows.
     */
    private ExpressionFilter getSchemasColumns() throws ExcelException {
        synchronized (lock) {
            if (schemasCache == null) {
                schemasCache = new ArrayList<>();
                int i = 0;
                schemasCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_schemas", "CatalogName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                schemasCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_schemas", "SchemaName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
            }
        }
        return new ExpressionFilter(schemasCache.toArray(new ColumnDefinition[schemasCache.size()]));
    }


    /**
     * Six fixed columns at ordinals 0 to 5, then the merged table and view mappings from ordinal
     * 6. Building it also loads both mapping lists that getTablesViewsRows reads.
     */
    private ExpressionFilter getTablesViewsColumns() throws ExcelException {
        synchronized (lock) {
            if (tablesViewsCache == null) {
                tablesViewsCache = new ArrayList<>();
                int i = 0;
                tablesViewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tablesviews", "CatalogName", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                tablesViewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tablesviews", "SchemaName", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                tablesViewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tablesviews", "TableName", "512", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                tablesViewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tablesviews", "TableType", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                tablesViewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tablesviews", "Description", "512", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                tablesViewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tablesviews", "IsUpdateable", "3", i++, "boolean", false, true, null,
                        "", "", "", false, null, false));
                // The merged list holds each mapping name once, so a name shared by a table and a
                // view mapping becomes a single column.
                customizedTablesAndViews = getTablesAndViewsMappings();
                if (customizedTablesAndViews != null) {
                    for (ColumnMapping mapping : customizedTablesAndViews) {
                        tablesViewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tablesviews", mapping.name, "255", i++, "string", false, true, null,
                                "", "", "", false, null, false));
                    }
                }
            }
        }
        return new ExpressionFilter(tablesViewsCache.toArray(new ColumnDefinition[tablesViewsCache.size()]));
    }


    /**
     * Five fixed columns at ordinals 0 to 4, then the table mappings from ordinal 5, in the order
     * getTableRows writes them.
     */
    private ExpressionFilter getTablesColumns() throws ExcelException {
        synchronized (lock) {
            if (tablesCache == null) {
                tablesCache = new ArrayList<>();
                int i = 0;
                tablesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tables", "CatalogName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                tablesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tables", "SchemaName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                tablesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tables", "TableName", "512", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                tablesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tables", "TableType", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                tablesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tables", "Description", "512", i++, "string", false, true, "true",
                        "", "", "", false, null, false));
                // Loads customizedTables before appending it; getTableRows later receives this
                // same list from executeQuery.
                loadTableMappings();
                if (customizedTables != null) {
                    for (ColumnMapping mapping : customizedTables) {
                        tablesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_tables", mapping.name, "255", i++, "string", false, true, null, "",
                                "", "", false, null, false));
                    }
                }
            }
        }
        return new ExpressionFilter(tablesCache.toArray(new ColumnDefinition[tablesCache.size()]));
    }


    /**
     * Six fixed columns, including IsUpdateable, then the view mappings from ordinal 6.
     */
    private ExpressionFilter getViewsColumns() throws ExcelException {
        synchronized (lock) {
            if (viewsCache == null) {
                viewsCache = new ArrayList<>();
                int i = 0;
                viewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_views", "CatalogName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                viewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_views", "SchemaName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                viewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_views", "TableName", "512", i++, "string", false, true, null, "", "",
                        "", false, null, false));
                viewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_views", "TableType", "255", i++, "string", false, true, null, "", "",
                        "", false, null, false));
                viewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_views", "Description", "512", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                viewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_views", "IsUpdateable", "3", i++, "boolean", false, true, null, "",
                        "", "", false, null, false));
                loadViewMappings();
                if (customizedViews != null) {
                    for (ColumnMapping mapping : customizedViews) {
                        viewsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_views", mapping.name, "255", i++, "string", false, true, null, "",
                                "", "", false, null, false));
                    }
                }
            }
        }
        return new ExpressionFilter(viewsCache.toArray(new ColumnDefinition[viewsCache.size()]));
    }


    /**
     * Ten columns in the order getInformationRows fills them.
     */
    private ExpressionFilter getInformationColumns() throws ExcelException {
        synchronized (lock) {
            if (informationCache == null) {
                informationCache = new ArrayList<>();
                int i = 0;
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "Product", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "Version", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "Datasource", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "NodeId", "512", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "HelpURL", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "License", "512", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "Location", "3", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "Environment", "3", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "DataSyncVersion", "255", i++, "string", false, true,
                        null, "", "", "", false, null, false));
                informationCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_information", "DataSyncCategory", "255", i++, "string", false, true,
                        null, "", "", "", false, null, false));
            }
        }
        return new ExpressionFilter(informationCache.toArray(new ColumnDefinition[informationCache.size()]));
    }


    /**
     * Loads the table-column mappings before appending them, so the layout and the mapping list
     * executeQuery passes to getColumnRows hold the same names.
     */
    private ExpressionFilter getTableColumnsColumns() throws ExcelException {
        synchronized (lock) {
            if (tableColumnsCache == null) {
                tableColumnsCache = new ArrayList<>();
                loadTableColumnMappings();
                addColumnDefinitions(tableColumnsCache, "Acme", "Excel", "sys_tablecolumns", customizedTableColumns);
            }
        }
        return new ExpressionFilter(tableColumnsCache.toArray(new ColumnDefinition[tableColumnsCache.size()]));
    }


    /**
     * Same as the table-column layout but with the view-column mappings; both share
     * addColumnDefinitions.
     */
    private ExpressionFilter getViewColumnsColumns() throws ExcelException {
        synchronized (lock) {
            if (viewColumnsCache == null) {
                viewColumnsCache = new ArrayList<>();
                loadViewColumnMappings();
                addColumnDefinitions(viewColumnsCache, "Acme", "Excel", "sys_viewcolumns", customizedViewColumns);
            }
        }
        return new ExpressionFilter(viewColumnsCache.toArray(new ColumnDefinition[viewColumnsCache.size()]));
    }


    /**
     * Shared layout for sys_tablecolumns and sys_viewcolumns: eighteen fixed columns at ordinals 0
     * to 17, then one string column per mapping starting at ordinal 18.
     */
    private static void addColumnDefinitions(List<ColumnDefinition> list, String catalog, String schema, String table,
            List<ColumnMapping> mappings) throws ExcelException {
        int i = 0;
        list.add(ColumnHelper.createColumn(catalog, schema, table, "CatalogName", "255", i++, "string", false, true, null, "", "", "", false, null,
                false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "SchemaName", "255", i++, "string", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "TableName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "ColumnName", "512", i++, "string", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "DataType", "12", i++, "int", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "DataTypeName", "32", i++, "string", false, true, null, "", "", "", false, null,
                false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "Length", "12", i++, "int", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "NumericScale", "5", i++, "int", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "IsNullable", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "Description", "1024", i++, "string", false, true, null, "", "", "", false, null,
                false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "Ordinal", "12", i++, "int", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "IsAutoIncrement", "255", i++, "string", false, true, null, "", "", "", false, null,
                false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "IsGeneratedColumn", "255", i++, "string", false, true, null, "", "", "", false, null,
                false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "IsReadOnly", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "IsKey", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "NumericPrecision", "12", i++, "int", false, true, null, "", "", "", false, null,
                false));
        list.add(ColumnHelper.createColumn(catalog, schema, table, "IsHidden", "3", i++, "boolean", false, true, null, "", "", "", false, null, false));
        // Tags the IsPseudoColumn column with the same IsPseudoColumn property that getColumnRows
        // checks on column definitions.
        Hashtable properties = new Hashtable<>();
        properties.put("IsPseudoColumn", "true");
        list.add(ColumnHelper.createColumn(catalog, schema, table, "IsPseudoColumn", "3", i++, "boolean", false, true, null, "", "", "", false, null,
                false, false, null, properties));
        // A null mapping list adds nothing, leaving only the eighteen fixed columns.
        if (mappings != null) {
            for (ColumnMapping mapping : mappings) {
                list.add(ColumnHelper.createColumn(catalog, schema, table, mapping.name, "255", i++, "string", false, true, null, "", "", "", false, null, false));
            }
        }
    }


    /**
     * Four columns matching the Id, Batch, Operation and Message cells set by getIdentityRows.
     */
    private ExpressionFilter getIdentityColumns() throws ExcelException {
        synchronized (lock) {
            if (identityCache == null) {
                identityCache = new ArrayList<>();
                int i = 0;
                identityCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_identity", "Id", "255", i++, "string", false, true, null, "", "", "",
                        false, null, false));
                identityCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_identity", "Batch", "255", i++, "string", false, true, null, "", "",
                        "", false, null, false));
                identityCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_identity", "Operation", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                identityCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_identity", "Message", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
            }
        }
        return new ExpressionFilter(identityCache.toArray(new ColumnDefinition[identityCache.size()]));
    }


    /**
     * Ten columns in the order getIndexRows fills them; Type and Ordinal_Position are declared as
     * short.
     */
    private ExpressionFilter getIndexesColumns() throws ExcelException {
        synchronized (lock) {
            if (indexesCache == null) {
                indexesCache = new ArrayList<>();
                int i = 0;
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "CatalogName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "SchemaName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "TableName", "512", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "IndexName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "ColumnName", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "IsUnique", "3", i++, "boolean", false, true, null, "", "",
                        "", false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "IsPrimary", "3", i++, "boolean", false, true, null, "",
                        "", "", false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "Type", "12", i++, "short", false, true, null, "", "", "",
                        false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "SortOrder", "255", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                indexesCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_indexes", "Ordinal_Position", "12", i++, "short", false, true, null,
                        "", "", "", false, null, false));
            }
        }
        return new ExpressionFilter(indexesCache.toArray(new ColumnDefinition[indexesCache.size()]));
    }


    /**
     * Five columns matching the cells set by getProcedureRows.
     */
    private ExpressionFilter getProceduresColumns() throws ExcelException {
        synchronized (lock) {
            if (proceduresCache == null) {
                proceduresCache = new ArrayList<>();
                int i = 0;
                proceduresCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedures", "CatalogName", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                proceduresCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedures", "SchemaName", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                proceduresCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedures", "ProcedureName", "255", i++, "string", false, true,
                        null, "", "", "", false, null, false));
                proceduresCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedures", "Description", "512", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                proceduresCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedures", "ProcedureType", "512", i++, "string", false, true,
                        null, "", "", "", false, null, false));
            }
        }
        return new ExpressionFilter(proceduresCache.toArray(new ColumnDefinition[proceduresCache.size()]));
    }


    /**
     * Fourteen columns; their names match the keys getProcedureParameterRows writes, including
     * NumbericScale.
     */
    private ExpressionFilter getProcedureParametersColumns() throws ExcelException {
        synchronized (lock) {
            if (procedureParametersCache == null) {
                procedureParametersCache = new ArrayList<>();
                int i = 0;
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "CatalogName", "255", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "SchemaName", "255", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "ProcedureName", "512", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "ColumnName", "512", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "Direction", "12", i++, "int", false, true,
                        null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "DataType", "12", i++, "int", false, true,
                        null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "DataTypeName", "32", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "NumericPrecision", "12", i++, "int", false,
                        true, null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "Length", "12", i++, "int", false, true, null,
                        "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "NumbericScale", "5", i++, "int", false, true,
                        null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "IsNullable", "3", i++, "boolean", false, true,
                        null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "IsRequired", "3", i++, "boolean", false, true,
                        null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "Description", "512", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                procedureParametersCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_procedureparameters", "Ordinal", "12", i++, "int", false, true, null,
                        "", "", "", false, null, false));
            }
        }
        return new ExpressionFilter(procedureParametersCache.toArray(new ColumnDefinition[procedureParametersCache.size()]));
    }


    /**
     * Twelve columns covering both the plain key rows and the reference rows getColumnRows builds
     * in the key modes.
     */
    private ExpressionFilter getKeyColumnsColumns() throws ExcelException {
        synchronized (lock) {
            if (keyColumnsCache == null) {
                keyColumnsCache = new ArrayList<>();
                int i = 0;
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "CatalogName", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "SchemaName", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "TableName", "512", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "ColumnName", "512", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "IsKey", "3", i++, "boolean", false, true, null, "", "",
                        "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "IsForeignKey", "3", i++, "boolean", false, true, null,
                        "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "PrimaryKeyName", "255", i++, "string", false, true,
                        null, "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "ForeignKeyName", "255", i++, "string", false, true,
                        null, "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "ReferencedCatalogName", "512", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "ReferencedSchemaName", "512", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "ReferencedTableName", "512", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                keyColumnsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_keycolumns", "ReferencedColumnName", "512", i++, "string", false,
                        true, null, "", "", "", false, null, false));
            }
        }
        return new ExpressionFilter(keyColumnsCache.toArray(new ColumnDefinition[keyColumnsCache.size()]));
    }


    /**
     * Nine columns; the connection-property branch of executeQuery builds its session rows in this
     * column order.
     */
    private ExpressionFilter getConnectionPropsColumns() throws ExcelException {
        synchronized (lock) {
            if (connectionPropsCache == null) {
                connectionPropsCache = new ArrayList<>();
                int i = 0;
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "Name", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "ShortDescription", "2000", i++, "string", false,
                        true, null, "", "", "", false, null, false));
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "Type", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "Values", "2000", i++, "string", false, true,
                        null, "", "", "", false, null, false));
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "Default", "2000", i++, "string", false, true,
                        null, "", "", "", false, null, false));
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "Category", "255", i++, "string", false, true,
                        null, "", "", "", false, null, false));
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "Required", "3", i++, "boolean", false, true,
                        null, "", "", "", false, null, false));
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "Value", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                connectionPropsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_connection_props", "IsSessionProperty", "255", i++, "string", false,
                        true, null, "", "", "", false, null, false));
            }
        }
        return new ExpressionFilter(connectionPropsCache.toArray(new ColumnDefinition[connectionPropsCache.size()]));
    }


    /**
     * Upper-case NAME and VALUE, matching the keys createSqlInfoRow writes.
     */
    private ExpressionFilter getSqlInfoColumns() throws ExcelException {
        synchronized (lock) {
            if (sqlInfoCache == null) {
                sqlInfoCache = new ArrayList<>();
                int i = 0;
                sqlInfoCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_sqlinfo", "NAME", "255", i++, "string", false, true, null, "", "",
                        "", false, null, false));
                sqlInfoCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_sqlinfo", "VALUE", "2000", i++, "string", false, true, null, "", "",
                        "", false, null, false));
            }
        }
        return new ExpressionFilter(sqlInfoCache.toArray(new ColumnDefinition[sqlInfoCache.size()]));
    }


    /**
     * Six columns matching toQueryStatRow; StartTime is declared as a timestamp while the row
     * holds formatted text.
     */
    private ExpressionFilter getQueryStatsColumns() throws ExcelException {
        synchronized (lock) {
            if (queryStatsCache == null) {
                queryStatsCache = new ArrayList<>();
                int i = 0;
                queryStatsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_querystats", "Id", "255", i++, "string", true, true, null, "", "",
                        "", false, null, false));
                queryStatsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_querystats", "ConnectionId", "255", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                queryStatsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_querystats", "Sql", "255", i++, "string", false, true, null, "", "",
                        "", false, null, false));
                queryStatsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_querystats", "StartTime", "255", i++, "timestamp", false, true, null,
                        "", "", "", false, null, false));
                queryStatsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_querystats", "IsRunning", "3", i++, "boolean", false, false, null,
                        "", "", "", false, null, false));
                queryStatsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_querystats", "AffectedRows", "255", i++, "long", false, false, null,
                        "", "", "", false, null, false));
            }
        }
        return new ExpressionFilter(queryStatsCache.toArray(new ColumnDefinition[queryStatsCache.size()]));
    }


    /**
     * Nine columns matching getSyncStatusRows.
     */
    private ExpressionFilter getSyncStatusColumns() throws ExcelException {
        synchronized (lock) {
            if (syncStatusCache == null) {
                syncStatusCache = new ArrayList<>();
                int i = 0;
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "Source", "4000", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "Destination", "4000", i++, "string", false, true, null,
                        "", "", "", false, null, false));
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "Query", "4000", i++, "string", false, true, null, "",
                        "", "", false, null, false));
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "LastModTime", "255", i++, "timestamp", false, true,
                        null, "", "", "", false, null, false));
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "LastRunTime", "255", i++, "timestamp", false, true,
                        null, "", "", "", false, null, false));
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "Status", "255", i++, "string", false, false, null, "",
                        "", "", false, null, false));
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "Info", "255", i++, "string", false, false, null, "",
                        "", "", false, null, false));
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "AffectedRows", "255", i++, "long", false, false, null,
                        "", "", "", false, null, false));
                syncStatusCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_syncstatus", "Other", "4000", i++, "string", true, true, null, "",
                        "", "", false, null, false));
            }
        }
        return new ExpressionFilter(syncStatusCache.toArray(new ColumnDefinition[syncStatusCache.size()]));
    }


    /**
     * Two columns matching createOptionRow.
     */
    private ExpressionFilter getOptionsColumns() throws ExcelException {
        synchronized (lock) {
            if (optionsCache == null) {
                optionsCache = new ArrayList<>();
                int i = 0;
                optionsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_options", "Name", "255", i++, "string", false, true, null, "", "",
                        "", false, null, false));
                optionsCache.add(ColumnHelper.createColumn("Acme", "Excel", "sys_options", "Value", "2000", i++, "string", false, true, null, "", "",
                        "", false, null, false));
            }
        }
        return new ExpressionFilter(optionsCache.toArray(new ColumnDefinition[optionsCache.size()]));
    }


    /**
     * Returns the name of the first key column of the table, or an empty string when the table is
     * null, has no key column, or the column lookup throws.
     */
    public static String getKeyColumnName(TableReference table, BaseConnection connection) {
        String name = "";
        try {
            if (table != null) {
                for (ColumnDefinition column : connection.getTableColumns(table.getCatalog(), table.getSchema(), table.getName())) {
                    if (column.isKey()) {
                        return column.getName();
                    }
                }
                return name;
            }
        } catch (Exception e) {}
        return name;
    }


    // each entry has the form "ColumnName = PropertyName"
    private static List<ColumnMapping> parseColumnMappings(Setting setting) throws ExcelException {
        // A missing setting yields an empty list rather than null, so the load methods store it
        // and never parse that setting again.
        String[] values = DriverSettings.current.getStringArray(setting);
        if (values == null) {
            return new ArrayList<>();
        }
        ArrayList list = new ArrayList<>();
        for (String value : values) {
            // Each entry must be exactly a name, an equals sign and a property: Total =
            // SumProperty gives name Total and property SumProperty; anything after the property
            // raises an error.
            Tokenizer tokenizer = new Tokenizer(value);
            try {
                String name = tokenizer.next().text;
                tokenizer.expect("=");
                String property = tokenizer.next().text;
                if (!tokenizer.isAtEnd()) {
                    throw new ExcelException("ParseReference", Messages.format("CustomizedSysTableOrViewColumns value is invalid."));
                }
                // Entries whose name or property is empty are skipped without error.
                if (!StringUtils.isNullOrEmpty(name) && !StringUtils.isNullOrEmpty(property)) {
                    // ColumnMapping is an inner class, so this static method creates a provider
                    // instance only to act as the enclosing instance.
                    list.add((new ExcelMetadataProvider(null)).new ColumnMapping(name, property));
                }
            } catch (Exception e) {
                // Every failure, including the invalid-value error above, is rethrown as
                // ExcelException carrying only its message.
                throw new ExcelException("", StringUtils.getMessage(e));
            }
        }
        return list;
    }


    /**
     * Keeps rows whose cell under the given column matches: LIKE uses LikeMatcher on the unescaped
     * value, = compares case-insensitively, so NAME = 'count' keeps the COUNT row. Any other
     * operator keeps nothing, and rows with a null cell are always dropped.
     */
    private static List<Row> filterRows(String column, String operator, String value, List<Row> rows) throws ExcelException {
        List<Row> list = new ArrayList<>();
        for (Row row : rows) {
            String cell = row.get(column);
            if (cell != null) {
                boolean matches = false;
                if (operator.equalsIgnoreCase("LIKE")) {
                    matches = LikeMatcher.matches(cell, StringUtils.unescape(value));
                } else if (operator.equals("=")) {
                    matches = cell.equalsIgnoreCase(value);
                }
                if (matches) {
                    list.add(row);
                }
            }
        }
        return list;
    }


    /**
     * Narrows the rows only when the whole WHERE clause is one comparison with a column on the
     * left; any other shape returns every row.
     */
    private List<Row> getSqlInfoRows(Condition where, ExcelConnection excelConnection) throws ExcelException {
        List<Row> list = buildSqlInfoRows(excelConnection);
        if (where instanceof ComparisonExpression) {
            ComparisonExpression comparison = (ComparisonExpression) where;
            if (comparison.getLeft() instanceof ColumnExpression && comparison.getOperator() != null && comparison.getRight() != null) {
                try {
                    // The right side is evaluated to text, so a parameter or expression there must
                    // evaluate here; failures become ExcelException.
                    return filterRows(comparison.getColumnName(), comparison.getOperator(), comparison.getRight().evaluate().asString(null), list);
                } catch (Exception e) {
                    throw new ExcelException("", ErrorMessages.getMessage(e));
                }
            }
        }
        return list;
    }


    /**
     * Looks up one capability by name through the same case-insensitive match and returns the
     * Value cell of the first hit, or null when none matches.
     */
    private String getSqlInfoValue(ExcelConnection excelConnection, String name) throws ExcelException {
        List<Row> list = filterRows("Name", "=", name, buildSqlInfoRows(excelConnection));
        if (list.size() > 0) {
            return list.get(0).get("Value");
        }
        return null;
    }


    /**
     * Same single-comparison narrowing as getSqlInfoRows, applied to the option rows.
     */
    private static List<Row> getOptionRows(Condition where) throws ExcelException {
        List<Row> list = buildOptionRows();
        if (where instanceof ComparisonExpression) {
            ComparisonExpression comparison = (ComparisonExpression) where;
            if (comparison.getLeft() instanceof ColumnExpression && comparison.getOperator() != null && comparison.getRight() != null) {
                try {
                    return filterRows(comparison.getColumnName(), comparison.getOperator(), comparison.getRight().evaluate().asString(null), list);
                } catch (Exception e) {
                    throw new ExcelException("", ErrorMessages.getMessage(e));
                }
            }
        }
        return list;
    }


    /**
     * Always a single row of product properties, in the order of the information layout.
     */
    private List<Row> getInformationRows() throws ExcelException {
        List<Row> list = new ArrayList<>();
        Row row = RowFactory.create();
        row.set("Product", ExcelDriverInfo.getProductProperty("Product"));
        row.set("Version", ExcelDriverInfo.getProductProperty("Version"));
        row.set("Datasource", ExcelDriverInfo.getProductProperty("Datasource"));
        row.set("NodeId", ExcelDriverInfo.getProductProperty("NodeId"));
        row.set("HelpURL", ExcelDriverInfo.getProductProperty("HelpURL"));
        row.set("License", ExcelDriverInfo.getProductProperty("License"));
        row.set("Location", ExcelDriverInfo.getProductProperty("Location"));
        row.set("Environment", ExcelDriverInfo.getProductProperty("Environment"));
        row.set("DataSyncVersion", ExcelDriverInfo.getProductProperty("DataSyncVersion"));
        row.set("DataSyncCategory", ExcelDriverInfo.getProductProperty("DataSyncCategory"));
        list.add(row);
        return list;
    }


    /**
     * Builds the capability rows from connection feature flags and driver settings. Feature checks
     * go through the connection, so it must be an ExcelConnection; settings with no value produce
     * a row whose VALUE is the setting's default, which may be null.
     */
    private List<Row> buildSqlInfoRows(ExcelConnection excelConnection) throws ExcelException {
        List<Row> list = new ArrayList<>();
        String aggregates = "";
        // Aggregates are all or nothing: the aggs flag gives the full list, otherwise the value is
        // empty.
        if (isSupported("aggs")) {
            aggregates = "AVG, COUNT, MAX, MIN, SUM, DISTINCT";
        }
        list.add(createSqlInfoRow("AGGREGATE_FUNCTIONS", aggregates));
        list.add(createSqlInfoRow("COUNT", isSupported("count") ? "YES" : "NO"));
        list.add(createSqlInfoRow("IDENTIFIER_QUOTE_OPEN_CHAR", DriverSettings.current.getString(Setting.IdentifierOpenQuote, "[")));
        list.add(createSqlInfoRow("IDENTIFIER_QUOTE_CLOSE_CHAR", DriverSettings.current.getString(Setting.IdentifierCloseQuote, "]")));
        // Joins the supported comparison operators with comma and space; a null operator array
        // gives an empty value.
        StringBuilder builder = new StringBuilder();
        if (getSupportedOperators() != null) {
            for (String operator : getSupportedOperators()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(operator);
            }
        }
        list.add(createSqlInfoRow("SUPPORTED_OPERATORS", builder.toString()));
        // groupby off gives NO; on gives NO_RELATION or EQUALS_SELECT depending on
        // groupbynorelation, and groupbycollate appends SQL_GB_COLLATE, for example EQUALS_SELECT,
        // SQL_GB_COLLATE.
        String groupBy = "NO";
        if (isSupported("groupby")) {
            String groupBySuffix = "";
            if (isSupported("groupbynorelation")) {
                groupBy = "NO_RELATION";
            } else {
                groupBy = "EQUALS_SELECT";
            }
            if (isSupported("groupbycollate")) {
                groupBy = groupBy + ", SQL_GB_COLLATE";
            }
        }
        list.add(createSqlInfoRow("GROUP_BY", groupBy));
        String joins = "";
        // The joins flag takes precedence over joinsfull; with neither set both OJ_CAPABILITIES
        // and OUTER_JOINS report NO.
        if (isSupported("joins")) {
            joins = "LEFT, RIGHT, FULL, INNER";
        } else if (isSupported("joinsfull")) {
            joins = "NESTED, LEFT, RIGHT, INNER, NOT_ORDERED, ALL_COMPARISON_OPS";
        }
        list.add(createSqlInfoRow("OJ_CAPABILITIES", !isSupported("joins") && !isSupported("joinsfull") ? "NO" : joins));
        list.add(createSqlInfoRow("OUTER_JOINS", !isSupported("joins") && !isSupported("joinsfull") ? "NO" : "YES"));
        String subqueries = "";
        // subqueries takes precedence over subqueriesfull; with neither set the value is NO.
        if (isSupported("subqueries")) {
            subqueries = "COMPARISON, EXISTS, IN";
        } else if (isSupported("subqueriesfull")) {
            subqueries = "COMPARISON, EXISTS, IN, CORRELATED_SUBQUERIES, QUANTIFIED";
        }
        list.add(createSqlInfoRow("SUBQUERIES", !isSupported("subqueries") && !isSupported("subqueriesfull") ? "NO" : subqueries));
        list.add(createSqlInfoRow("STRING_FUNCTIONS", getStringFunctions()));
        list.add(createSqlInfoRow("NUMERIC_FUNCTIONS", getNumericFunctions()));
        list.add(createSqlInfoRow("TIMEDATE_FUNCTIONS", getTimeDateFunctions()));
        list.add(createSqlInfoRow("REPLICATION_SKIP_TABLES", DriverSettings.current.getString(Setting.ReplicationSkipTables, null)));
        list.add(createSqlInfoRow("REPLICATION_TIMECHECK_COLUMNS", DriverSettings.current.getString(Setting.ReplicationTimeCheckColumns, null)));
        list.add(createSqlInfoRow("IDENTIFIER_PATTERN", DriverSettings.current.getString(Setting.IdentifierPattern, null)));
        list.add(createSqlInfoRow("DDL_CAPABILITIES", DriverSettings.current.getString(Setting.DDLCapabilities, "")));
        list.add(createSqlInfoRow("DML_CAPABILITIES", DriverSettings.current.getString(Setting.DMLCapabilities, null)));
        list.add(createSqlInfoRow("SUPPORT_TRANSACTION", DriverSettings.current.getBoolean(Setting.SupportTransaction, false) ? "YES" : "NO"));
        // The dialect row appears only when the setting holds a plain value; a DynamicSetting or
        // no value omits the row entirely.
        Object dialect = DriverSettings.current.get(Setting.Dialect);
        if (dialect != null && !(dialect instanceof DynamicSetting)) {
            list.add(createSqlInfoRow("DIALECT", (String) dialect));
        }
        list.add(createSqlInfoRow("KEY_PROPERTIES", DriverSettings.current.getString(Setting.KeyProperties, null)));
        list.add(createSqlInfoRow("SUPPORTS_MULTIPLE_SCHEMAS", DriverSettings.current.getBoolean(Setting.SupportsMultipleSchemas, false) ? "YES" : "NO"));
        list.add(createSqlInfoRow("SUPPORTS_MULTIPLE_CATALOGS", DriverSettings.current.getBoolean(Setting.SupportsMultipleCatalogs, false) ? "YES" : "NO"));
        // The name is upper-cased to match the other capability names, while the product property
        // is read under its mixed-case key.
        list.add(createSqlInfoRow("DataSyncVersion".toUpperCase(), ExcelDriverInfo.getProductProperty("DataSyncVersion")));
        list.add(createSqlInfoRow("DataSyncCategory".toUpperCase(), ExcelDriverInfo.getProductProperty("DataSyncCategory")));
        // Reports true when the connection's handler chain contains an EnhancedSqlHandler.
        list.add(createSqlInfoRow("SUPPORTSENHANCEDSQL", supportsEnhancedSql(excelConnection) ? "true" : "false"));
        list.add(createSqlInfoRow("SUPPORTS_BATCH_OPERATIONS", DriverSettings.current.getBoolean(Setting.IsBulkModeSupport, false) ? "YES" : "NO"));
        list.add(createSqlInfoRow("SQL_CAP", getSqlCapabilities()));
        return list;
    }


    /**
     * One row per setting that has a value. Strings, booleans and integers use toString; string
     * arrays are joined with commas and no spaces, so {a, b} gives a,b; values of any other type
     * are left out.
     */
    private static List<Row> buildOptionRows() throws ExcelException {
        ArrayList list = new ArrayList<>();
        Setting[] settings = Setting.values();
        if (settings != null) {
            for (int i = 0; i < settings.length; i++) {
                Setting setting = settings[i];
                Object value = DriverSettings.current.get(setting);
                if (value != null) {
                    if (!(value instanceof String) && !(value instanceof Boolean) && !(value instanceof Integer)) {
                        if (value instanceof String[]) {
                            StringBuffer buffer = new StringBuffer();
                            String[] items = (String[]) value;
                            for (int i1 = 0; i1 < items.length; i1++) {
                                if (i1 != 0) {
                                    buffer.append(",");
                                }
                                buffer.append(items[i1]);
                            }
                            list.add(createOptionRow(setting.name(), buffer.toString()));
                        }
                    } else {
                        list.add(createOptionRow(setting.name(), value.toString()));
                    }
                }
            }
        }
        return list;
    }


    /**
     * Walks the handler chain from the connection's first handler until it reaches null or getNext
     * throws, and reports whether any handler along the way is an EnhancedSqlHandler.
     */
    private static boolean supportsEnhancedSql(ExcelConnection excelConnection) {
        boolean supported = false;
        ConnectionHandler handler = excelConnection.getHandler();
        while (handler != null) {
            if (handler instanceof EnhancedSqlHandler) {
                supported = true;
            }
            try {
                handler = handler.getNext();
            } catch (Exception e) {
                break;
            }
        }
        return supported;
    }


    /**
     * A configured list is split on commas, trimmed and upper-cased, so " left , concat" gives
     * LEFT,CONCAT; an empty or missing setting gives the built-in list.
     */
    private static String getStringFunctions() {
        String functions = DriverSettings.current.getString(Setting.StringFunctions);
        if (!StringUtils.isNullOrEmpty(functions)) {
            StringBuilder builder = new StringBuilder();
            String[] items = StringUtils.split(functions, ',');
            for (String item : items) {
                String trimmed = item.trim();
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(trimmed.toUpperCase());
            }
            return builder.toString();
        }
        return "ASCII,CHAR,CONCAT,LEFT,LTRIM,REPLACE,RIGHT,RTRIM,SOUNDEX,SPACE,SUBSTRING";
    }


    /**
     * Same normalization as getStringFunctions, with a numeric built-in list.
     */
    private static String getNumericFunctions() {
        String functions = DriverSettings.current.getString(Setting.NumericFunctions);
        if (!StringUtils.isNullOrEmpty(functions)) {
            StringBuilder builder = new StringBuilder();
            String[] items = StringUtils.split(functions, ',');
            for (String item : items) {
                String trimmed = item.trim();
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(trimmed.toUpperCase());
            }
            return builder.toString();
        }
        return "ABS,ACOS,ASIN,ATAN,CEILING,COS,COT,DEGREES,EXP,FLOOR,LOG,LOG10,PI,POWER,RADIANS,RAND,ROUND,SIGN,SIN,SQRT,TAN";
    }


    /**
     * Same normalization as getStringFunctions, with a date and time built-in list.
     */
    private static String getTimeDateFunctions() {
        String functions = DriverSettings.current.getString(Setting.TimeDateFunctions);
        if (!StringUtils.isNullOrEmpty(functions)) {
            StringBuilder builder = new StringBuilder();
            String[] items = StringUtils.split(functions, ',');
            for (String item : items) {
                String trimmed = item.trim();
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(trimmed.toUpperCase());
            }
            return builder.toString();
        }
        return "CURRENT_DATE,CURRENT_TIMESTAMP,MONTH,YEAR";
    }


    /**
     * Keys are upper-case to match the sqlinfo layout and the filtering done by getSqlInfoRows.
     */
    private static Row createSqlInfoRow(String name, String value) throws ExcelException {
        Row row = RowFactory.create();
        row.set("NAME", name);
        row.set("VALUE", value);
        return row;
    }


    /**
     * Keys match the options layout columns Name and Value.
     */
    private static Row createOptionRow(String name, String value) throws ExcelException {
        Row row = RowFactory.create();
        row.set("Name", name);
        row.set("Value", value);
        return row;
    }


    /**
     * Delegates to the stored connection, so feature checks reflect that connection only.
     */
    private boolean isSupported(String feature) {
        return connection.isSupported(feature);
    }


    private static String getSqlCapabilities() {
        return ExcelDriverInfo.getSqlKeywords();
    }


    /**
     * An empty type falls back to the table's own type. VIEW defaults to false and everything else
     * to true, and an IsUpdateable property overrides the default: a TABLE without the property
     * gives true, a view with IsUpdateable true gives true.
     */
    private static String getUpdateable(TableInfo table, String type) throws ExcelException {
        if (StringUtils.isNullOrEmpty(type)) {
            type = table.getType();
        }
        boolean defaultValue;
        if (StringUtils.equalsIgnoreCase("VIEW", type)) {
            defaultValue = false;
        } else {
            defaultValue = true;
        }
        return StringUtils.toBoolean(table.getProperty("IsUpdateable"), defaultValue) ? "true" : "false";
    }


    private static String[] getSupportedOperators() {
        return ExcelDriverInfo.getComparisonOperators();
    }


    /**
     * Joins FK, the source catalog and schema (each only when multiple catalogs or schemas are
     * enabled and the part is non-empty), table and column, then _REF and the referenced parts by
     * the same rule, all separated by underscores.
     */
    private static String buildForeignKeyName(ColumnDefinition column, String referencedCatalog, String referencedSchema,
            String referencedTable, String referencedColumn) {
        StringBuilder builder = new StringBuilder();
        builder.append("FK");
        if (DriverSettings.current.getBoolean(Setting.SupportsMultipleCatalogs, false) && !StringUtils.isNullOrEmpty(column.getCatalog())) {
            builder.append("_").append(column.getCatalog());
        }
        if (DriverSettings.current.getBoolean(Setting.SupportsMultipleSchemas, false) && !StringUtils.isNullOrEmpty(column.getSchema())) {
            builder.append("_").append(column.getSchema());
        }
        builder.append("_").append(column.getTableName());
        builder.append("_").append(column.getName());
        builder.append("_REF");
        if (DriverSettings.current.getBoolean(Setting.SupportsMultipleCatalogs, false) && !StringUtils.isNullOrEmpty(referencedCatalog)) {
            builder.append("_").append(referencedCatalog);
        }
        if (DriverSettings.current.getBoolean(Setting.SupportsMultipleSchemas, false) && !StringUtils.isNullOrEmpty(referencedSchema)) {
            builder.append("_").append(referencedSchema);
        }
        builder.append("_").append(referencedTable);
        builder.append("_").append(referencedColumn);
        return builder.toString();
    }


    /**
     * Joins PK with the referenced catalog and schema under the same conditions as the foreign key
     * name, then table and column: Customers.Id with both settings off gives PK_Customers_Id.
     */
    private static String buildPrimaryKeyName(String catalog, String schema, String table, String column) {
        StringBuilder builder = new StringBuilder();
        builder.append("PK");
        if (DriverSettings.current.getBoolean(Setting.SupportsMultipleCatalogs, false) && !StringUtils.isNullOrEmpty(catalog)) {
            builder.append("_").append(catalog);
        }
        if (DriverSettings.current.getBoolean(Setting.SupportsMultipleSchemas, false) && !StringUtils.isNullOrEmpty(schema)) {
            builder.append("_").append(schema);
        }
        builder.append("_").append(table);
        builder.append("_").append(column);
        return builder.toString();
    }


    /**
     * Table mappings come first, then the view mappings of other names. Both lists are loaded
     * beforehand, so neither is null here.
     */
    private static List<ColumnMapping> getTablesAndViewsMappings() throws ExcelException {
        loadTableMappings();
        loadViewMappings();
        List<ColumnMapping> list = new ArrayList<>();
        for (ColumnMapping mapping : customizedTables) {
            list.add(mapping);
        }
        // Duplicates are judged by name only, case-insensitively, so a view mapping whose name
        // equals a table mapping's is dropped even if its property differs.
        for (ColumnMapping mapping : customizedViews) {
            boolean duplicate = false;
            for (ColumnMapping existing : list) {
                if (existing.matches(mapping)) {
                    duplicate = true;
                }
            }
            if (!duplicate) {
                list.add(mapping);
            }
        }
        return list;
    }


    /**
     * Parses once; later calls reuse the stored list even if the setting changes afterwards.
     */
    private static void loadTableMappings() throws ExcelException {
        if (customizedTables == null) {
            customizedTables = parseColumnMappings(Setting.CustomizedSysTables);
        }
    }


    /**
     * Same once-only loading as loadTableMappings, for view mappings.
     */
    private static void loadViewMappings() throws ExcelException {
        if (customizedViews == null) {
            customizedViews = parseColumnMappings(Setting.CustomizedSysViews);
        }
    }


    /**
     * Same once-only loading, for the table-column mappings used by sys_tablecolumns.
     */
    private static void loadTableColumnMappings() throws ExcelException {
        if (customizedTableColumns == null) {
            customizedTableColumns = parseColumnMappings(Setting.CustomizedSysTableColumns);
        }
    }


    /**
     * Same once-only loading, for the view-column mappings used by sys_viewcolumns.
     */
    private static void loadViewColumnMappings() throws ExcelException {
        if (customizedViewColumns == null) {
            customizedViewColumns = parseColumnMappings(Setting.CustomizedSysViewColumns);
        }
    }


    /**
     * The looser lookup used for every filter except the three name filters that executeQuery
     * first tries exactly.
     */
    private String getFilterValue(SelectStatement select, String name, ParameterCollection parameters) throws Exception {
        return getFilterValue(select, name, parameters, false);
    }


    // resolves the name through the select list, so both the column and its alias are tried
    private String getFilterValue(SelectStatement select, String name, ParameterCollection parameters, boolean exact) throws Exception {
        // When no select column matches, both names stay the requested name and only one lookup is
        // made.
        String primaryName = name;
        String alternateName = name;
        for (SelectColumn selectColumn : select.getColumns()) {
            if (name.equalsIgnoreCase(selectColumn.getAlias()) || name.equalsIgnoreCase(selectColumn.getName())) {
                primaryName = selectColumn.getName();
                alternateName = selectColumn.getAlias();
                break;
            }
        }
        // For SELECT TableName AS T and the name TableName, the WHERE clause is searched for
        // TableName first and then for T.
        String value = findFilterValue(select, primaryName, parameters, exact);
        if (value == null && !primaryName.equalsIgnoreCase(alternateName)) {
            return findFilterValue(select, alternateName, parameters, exact);
        }
        return value;
    }


    /**
     * Finds the value the WHERE clause compares with the given column; the exact flag is passed to
     * ConditionHelper unchanged. No matching condition gives null.
     */
    private String findFilterValue(SelectStatement select, String name, ParameterCollection parameters, boolean exact) throws Exception {
        Expression expression = ConditionHelper.findValue(select.getWhere(), name, exact);
        if (expression == null) {
            return null;
        }
        // A parameter placeholder is resolved from the supplied collection, and a name missing
        // there raises a 400 error instead of returning null.
        if (ExpressionParser.isParameter(expression)) {
            Parameter parameter = ConditionHelper.findParameter(parameters, ((ParameterExpression) expression).getName());
            if (parameter == null) {
                throw ErrorFactory.create(400,
                        Messages.format("Parameter {0} was not found in the parameter collection.",
                        new Object[]{((ParameterExpression) expression).getName()}));
            }
            return parameter.getValue();
        }
        Value value = expression.evaluate();
        // A literal NULL is treated the same as no filter.
        if (value.getType() == ValueType.NULL) {
            return null;
        }
        return value.asString(null);
    }


    /**
     * One customized output column: name is the column added to a layout, property is the key read
     * from each TableInfo or ColumnDefinition to fill it.
     */
    private class ColumnMapping {
        public String name;
        public String property;

        public ColumnMapping(String name, String property) {
            this.name = name;
            this.property = property;
        }

        /**
         * Compares names only, case-insensitively, so two mappings with different properties still
         * match.
         */
        public boolean matches(ColumnMapping other) {
            if (StringUtils.equalsIgnoreCase(name, other.name)) {
                return true;
            }
            return false;
        }
    }
}
