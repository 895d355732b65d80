/*
 * Answers JDBC metadata calls for the driver. Catalog listings are built by running SELECT * over
 * the sys_ tables through BaseStatement with bound parameter values. table() then reshapes those
 * rows into JDBC's result columns according to a compact spec string, and the connection's factory
 * turns them into result sets. Calls with nothing to list build the same column layout over no
 * rows. The capability methods return fixed answers that agree with BaseConnection: forward-only
 * read-only cursors, no transactions, and no generated keys or batches.
 */
package BelroRio;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.RowIdLifetime;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static BelroRio.BaseConnection.unsupported;
import static BelroRio.BaseConnection.unwrapAs;

/**
 * What the driver can do, and its catalog: tables, columns, keys, procedures, catalogs and
 * schemas come from the sys_* tables through the engine, under JDBC's column names.
 */
public abstract class BaseDatabaseMetaData implements DatabaseMetaData {
    /**
     * Used both to run the sys_ queries and to reach the factory that wraps their results.
     */
    private final BaseConnection connection;

    public BaseDatabaseMetaData(BaseConnection con) {
        connection = con;
    }

    /**
     * Runs SELECT * FROM table; conditions are pairs of "Column op" and a value, a pair whose value
     * is null is left out.
     */
    private QueryResult select(String table, String orderBy, String... conditions) throws SQLException {
        // For example, select("sys_schemas", "CatalogName, SchemaName", "CatalogName =", null,
        // "SchemaName LIKE", "S%") skips the null catalog pair and builds SELECT * FROM
        // sys_schemas WHERE SchemaName LIKE ? ORDER BY CatalogName, SchemaName, with the values
        // [S%].
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(table);
        List<Object> values = new ArrayList<>();
        // Walks the conditions two at a time, so the array must have an even length; an odd length
        // reads past the end and throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < conditions.length; i += 2) {
            if (conditions[i + 1] != null) {
                // WHERE is used while no value has been added yet, so the first pair that is kept
                // opens the clause even if earlier pairs were dropped. Values are bound as
                // parameters, while the column and operator text is joined in as written.
                sql.append(values.isEmpty() ? " WHERE " : " AND ").append(conditions[i]).append(" ?");
                values.add(conditions[i + 1]);
            }
        }
        // ORDER BY is always appended, so every caller has to pass a non-empty orderBy.
        sql.append(" ORDER BY ").append(orderBy);
        return BaseStatement.run(connection, BaseStatement.parse(sql.toString()), values.toArray());
    }

    /**
     * A linear, case-insensitive search for a column by name. The first match wins, and -1 means
     * the column is absent.
     */
    private static int index(QueryResult r, String name) {
        for (int i = 0; i < r.getColumns().length; i++)
            if (r.getColumns()[i].getName().equalsIgnoreCase(name))
                return i;
        return -1;
    }

    /** The rows whose column is true. */
    private static QueryResult keep(QueryResult r, String column) {
        // A missing column keeps no rows at all. Values go through String.valueOf and then
        // parseBoolean, so "TRUE" keeps a row while null, "1" and "yes" drop it.
        int c = index(r, column);
        List<Object[]> rows = new ArrayList<>();
        for (Object[] v : r.getRows())
            if (c >= 0 && Boolean.parseBoolean(String.valueOf(v[c])))
                rows.add(v);
        // The column array is shared with the input; only the row list is new.
        return new QueryResult(r.getColumns(), rows);
    }

    /**
     * JDBC's columns over the sys rows: each word of spec is NAME[:kind][=SysColumn], kind I an
     * integer, O a 0-based ordinal made 1-based, N a nullability number and Y "YES"/"NO" from a
     * boolean; no source gives null.
     */
    private static QueryResult table(QueryResult r, String spec) {
        // Words are split on single spaces, so a doubled space would give an empty word and a
        // column with an empty name.
        String[] words = spec.split(" ");
        ColumnInfo[] columns = new ColumnInfo[words.length];
        int[] from = new int[words.length];
        char[] kinds = new char[words.length];
        for (int i = 0; i < words.length; i++) {
            String w = words[i];
            int colon = w.indexOf(':'), eq = w.indexOf('=');
            // The kind is the single character after the colon; a word with no colon is kind V, a
            // plain trimmed string.
            kinds[i] = colon < 0 ? 'V' : w.charAt(colon + 1);
            // V and Y columns are declared VARCHAR and every other kind INTEGER. The name ends at
            // the colon, or else at the '=', or else at the end of the word.
            columns[i] = new ColumnInfo(w.substring(0, colon >= 0 ? colon : eq >= 0 ? eq : w.length()), kinds[i] == 'V' || kinds[i] == 'Y' ? Types.VARCHAR : Types.INTEGER);
            // A null input, or a source name that index() cannot find, leaves -1, which the row
            // loop turns into null.
            from[i] = eq < 0 || r == null ? -1 : index(r, w.substring(eq + 1));
        }
        List<Object[]> rows = new ArrayList<>();
        // A null input makes no rows, which gives the empty but fully described result sets used
        // for foreign keys and the like.
        for (Object[] v : r == null ? new ArrayList<Object[]>() : r.getRows()) {
            Object[] out = new Object[words.length];
            for (int i = 0; i < out.length; i++) {
                // Source values are trimmed strings before conversion, and null stays null
                // whatever the kind.
                String s = from[i] < 0 || v[from[i]] == null ? null : v[from[i]].toString().trim();
                // b serves kinds N and Y: "true" gives columnNullable (1) or YES, and anything
                // else gives columnNoNulls (0) or NO.
                boolean b = Boolean.parseBoolean(s);
                out[i] = s == null ? null : kinds[i] == 'I' || kinds[i] == 'O' ? Integer.valueOf(new java.math.BigDecimal(s).intValue() + (kinds[i] == 'O' ? 1 : 0))
                        : kinds[i] == 'N' ? Integer.valueOf(b ? columnNullable : columnNoNulls) : kinds[i] == 'Y' ? b ? "YES" : "NO" : s;
            }
            rows.add(out);
        }
        return new QueryResult(columns, rows);
    }

    /**
     * Every result here reaches the caller through the factory's plain result set, whether it has
     * rows or not.
     */
    private ResultSet rs(QueryResult r) throws SQLException {
        return connection.factory.createResultSet(r, connection);
    }

    public ResultSet getTables(String catalog, String schemaPattern, String tableNamePattern, String[] types) throws SQLException {
        // The catalog is matched with =, and schema and table names with LIKE. A null argument
        // drops its condition, so null means not narrowed, as JDBC asks.
        QueryResult r = table(select("sys_tables", "TableType, CatalogName, SchemaName, TableName", "CatalogName =", catalog,
                "SchemaName LIKE", schemaPattern, "TableName LIKE", tableNamePattern),
                "TABLE_CAT=CatalogName TABLE_SCHEM=SchemaName TABLE_NAME=TableName TABLE_TYPE=TableType REMARKS=Description TYPE_CAT TYPE_SCHEM TYPE_NAME SELF_REFERENCING_COL_NAME REF_GENERATION");
        // v[3] is TABLE_TYPE, the fourth word of the spec. The match is exact and case-sensitive,
        // and an empty types array removes every row; removeIf works because table() builds its
        // rows in an ArrayList.
        if (types != null)
            r.getRows().removeIf(v -> !Arrays.asList(types).contains(v[3]));
        return rs(r);
    }

    public ResultSet getColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException {
        // Rows come ordered by table and stored Ordinal. ORDINAL_POSITION uses kind O, which turns
        // the 0-based Ordinal into JDBC's 1-based position, and IsNullable feeds both NULLABLE as
        // a number and IS_NULLABLE as YES or NO.
        return rs(table(select("sys_tablecolumns", "CatalogName, SchemaName, TableName, Ordinal", "CatalogName =", catalog,
                "SchemaName LIKE", schemaPattern, "TableName LIKE", tableNamePattern, "ColumnName LIKE", columnNamePattern),
                "TABLE_CAT=CatalogName TABLE_SCHEM=SchemaName TABLE_NAME=TableName COLUMN_NAME=ColumnName DATA_TYPE:I=DataType TYPE_NAME=DataTypeName"
                + " COLUMN_SIZE:I=Length BUFFER_LENGTH:I DECIMAL_DIGITS:I=NumericScale NUM_PREC_RADIX:I NULLABLE:N=IsNullable REMARKS=Description"
                + " COLUMN_DEF SQL_DATA_TYPE:I SQL_DATETIME_SUB:I CHAR_OCTET_LENGTH:I ORDINAL_POSITION:O=Ordinal IS_NULLABLE:Y=IsNullable SCOPE_CATALOG"
                + " SCOPE_SCHEMA SCOPE_TABLE SOURCE_DATA_TYPE:I IS_AUTOINCREMENT:Y=IsAutoIncrement IS_GENERATEDCOLUMN:Y=IsGeneratedColumn"));
    }

    public ResultSet getPrimaryKeys(String catalog, String schema, String table) throws SQLException {
        // Only rows whose IsKey is true are kept before reshaping. KEY_SEQ has no source, so it
        // starts as null and is filled in below.
        QueryResult r = table(keep(select("sys_keycolumns", "TableName, ColumnName", "CatalogName =", catalog, "SchemaName =", schema,
                "TableName =", table), "IsKey"), "TABLE_CAT=CatalogName TABLE_SCHEM=SchemaName TABLE_NAME=TableName COLUMN_NAME=ColumnName KEY_SEQ:I PK_NAME=PrimaryKeyName");
        // KEY_SEQ counts up per table name, in the query's TableName, ColumnName order. A table T
        // with key columns A and B gets 1 and 2, and the next table starts again at 1.
        Map<Object, Integer> seq = new HashMap<>();
        for (Object[] v : r.getRows())
            v[4] = seq.merge(v[2], 1, Integer::sum);
        return rs(r);
    }

    /** Unique indexes first, as JDBC orders them; NON_UNIQUE is IsUnique negated. */
    public ResultSet getIndexInfo(String catalog, String schema, String table, boolean unique, boolean approximate) throws SQLException {
        // The unique filter runs after the query, through keep, not in the SQL; approximate is not
        // used.
        QueryResult r = select("sys_indexes", "IsUnique DESC, Type, IndexName, Ordinal_Position", "CatalogName =", catalog, "SchemaName =", schema, "TableName =", table);
        r = table(unique ? keep(r, "IsUnique") : r, "TABLE_CAT=CatalogName TABLE_SCHEM=SchemaName TABLE_NAME=TableName NON_UNIQUE=IsUnique INDEX_QUALIFIER"
                + " INDEX_NAME=IndexName TYPE:I=Type ORDINAL_POSITION:I=Ordinal_Position COLUMN_NAME=ColumnName ASC_OR_DESC=SortOrder CARDINALITY:I PAGES:I FILTER_CONDITION");
        // table() left NON_UNIQUE as a string, and this replaces it with a Boolean holding its
        // parsed value negated. So "true" becomes false, and a null IsUnique becomes true.
        for (Object[] v : r.getRows())
            v[3] = !Boolean.parseBoolean((String) v[3]);
        return rs(r);
    }

    public ResultSet getProcedures(String catalog, String schemaPattern, String procedureNamePattern) throws SQLException {
        // PROCEDURE_TYPE has no source and is null, and ProcedureName fills both PROCEDURE_NAME
        // and SPECIFIC_NAME.
        return rs(table(select("sys_procedures", "CatalogName, SchemaName, ProcedureName", "CatalogName =", catalog, "SchemaName LIKE", schemaPattern,
                "ProcedureName LIKE", procedureNamePattern),
                "PROCEDURE_CAT=CatalogName PROCEDURE_SCHEM=SchemaName PROCEDURE_NAME=ProcedureName RESERVED1 RESERVED2 RESERVED3 REMARKS=Description PROCEDURE_TYPE:I SPECIFIC_NAME=ProcedureName"));
    }

    public ResultSet getProcedureColumns(String catalog, String schemaPattern, String procedureNamePattern, String columnNamePattern) throws SQLException {
        // Unlike getColumns, ORDINAL_POSITION here is kind I, so the stored Ordinal passes through
        // without one added. IsNullable again feeds both NULLABLE and IS_NULLABLE.
        return rs(table(select("sys_procedureparameters", "CatalogName, SchemaName, ProcedureName, Ordinal", "CatalogName =", catalog,
                "SchemaName LIKE", schemaPattern, "ProcedureName LIKE", procedureNamePattern, "ColumnName LIKE", columnNamePattern),
                "PROCEDURE_CAT=CatalogName PROCEDURE_SCHEM=SchemaName PROCEDURE_NAME=ProcedureName COLUMN_NAME=ColumnName COLUMN_TYPE:I=Direction"
                + " DATA_TYPE:I=DataType TYPE_NAME=DataTypeName PRECISION:I=NumericPrecision LENGTH:I=Length SCALE:I=NumbericScale RADIX:I"
                + " NULLABLE:N=IsNullable REMARKS=Description COLUMN_DEF SQL_DATA_TYPE:I SQL_DATETIME_SUB:I CHAR_OCTET_LENGTH:I ORDINAL_POSITION:I=Ordinal"
                + " IS_NULLABLE:Y=IsNullable SPECIFIC_NAME=ProcedureName"));
    }

    public ResultSet getCatalogs() throws SQLException {
        // No conditions are passed, so every sys_catalogs row is listed.
        return rs(table(select("sys_catalogs", "CatalogName"), "TABLE_CAT=CatalogName"));
    }

    public ResultSet getSchemas() throws SQLException {
        // The nulls drop both conditions, so every schema is listed.
        return getSchemas(null, null);
    }

    public ResultSet getSchemas(String catalog, String schemaPattern) throws SQLException {
        // The spec lists TABLE_SCHEM before TABLE_CATALOG, which is the column order JDBC gives
        // for getSchemas.
        return rs(table(select("sys_schemas", "CatalogName, SchemaName", "CatalogName =", catalog, "SchemaName LIKE", schemaPattern),
                "TABLE_SCHEM=SchemaName TABLE_CATALOG=CatalogName"));
    }

    public ResultSet getTableTypes() throws SQLException {
        // Built directly, not queried: a single TABLE row, held in an ArrayList so the row list
        // can be changed like table()'s output.
        return rs(new QueryResult(new ColumnInfo[] {new ColumnInfo("TABLE_TYPE", Types.VARCHAR)}, new ArrayList<>(Arrays.asList(new Object[][] {{"TABLE"}}))));
    }

    /** A workbook has no foreign keys, user types, super tables or auto-updated columns. */
    public ResultSet getImportedKeys(String catalog, String schema, String table) throws SQLException {
        // Both key directions pass through getCrossReference, which ignores all of its arguments.
        return getCrossReference(null, null, null, catalog, schema, table);
    }

    public ResultSet getExportedKeys(String catalog, String schema, String table) throws SQLException {
        return getCrossReference(catalog, schema, table, null, null, null);
    }

    public ResultSet getCrossReference(String parentCatalog, String parentSchema, String parentTable, String foreignCatalog, String foreignSchema, String foreignTable) throws SQLException {
        // A null input gives JDBC's fourteen column names and types with no rows.
        return rs(table(null, "PKTABLE_CAT PKTABLE_SCHEM PKTABLE_NAME PKCOLUMN_NAME FKTABLE_CAT FKTABLE_SCHEM FKTABLE_NAME FKCOLUMN_NAME KEY_SEQ:I UPDATE_RULE:I DELETE_RULE:I FK_NAME PK_NAME DEFERRABILITY:I"));
    }

    public ResultSet getUDTs(String catalog, String schemaPattern, String typeNamePattern, int[] types) throws SQLException {
        return rs(table(null, "TYPE_CAT TYPE_SCHEM TYPE_NAME CLASS_NAME DATA_TYPE:I REMARKS BASE_TYPE:I"));
    }

    public ResultSet getSuperTypes(String catalog, String schemaPattern, String typeNamePattern) throws SQLException {
        return rs(table(null, "TYPE_CAT TYPE_SCHEM TYPE_NAME SUPERTYPE_CAT SUPERTYPE_SCHEM SUPERTYPE_NAME"));
    }

    public ResultSet getSuperTables(String catalog, String schemaPattern, String tableNamePattern) throws SQLException {
        return rs(table(null, "TABLE_CAT TABLE_SCHEM TABLE_NAME SUPERTABLE_NAME"));
    }

    public ResultSet getVersionColumns(String catalog, String schema, String table) throws SQLException {
        return rs(table(null, "SCOPE:I COLUMN_NAME DATA_TYPE:I TYPE_NAME COLUMN_SIZE:I BUFFER_LENGTH:I DECIMAL_DIGITS:I PSEUDO_COLUMN:I"));
    }

    /**
     * Client info properties are empty here, which matches BaseConnection, where setClientInfo
     * always throws.
     */
    public ResultSet getClientInfoProperties() throws SQLException {
        return rs(table(null, "NAME MAX_LEN:I DEFAULT_VALUE DESCRIPTION"));
    }

    /**
     * These listings are not built at all, and they throw instead of returning empty results.
     */
    public ResultSet getAttributes(String catalog, String schemaPattern, String typeNamePattern, String attributeNamePattern) throws SQLException { throw unsupported(); }
    public ResultSet getBestRowIdentifier(String catalog, String schema, String table, int scope, boolean nullable) throws SQLException { throw unsupported(); }
    public ResultSet getColumnPrivileges(String catalog, String schema, String table, String columnNamePattern) throws SQLException { throw unsupported(); }
    public ResultSet getTablePrivileges(String catalog, String schemaPattern, String tableNamePattern) throws SQLException { throw unsupported(); }
    public ResultSet getFunctions(String catalog, String schemaPattern, String functionNamePattern) throws SQLException { throw unsupported(); }
    public ResultSet getFunctionColumns(String catalog, String schemaPattern, String functionNamePattern, String columnNamePattern) throws SQLException { throw unsupported(); }
    public ResultSet getPseudoColumns(String catalog, String schemaPattern, String tableNamePattern, String columnNamePattern) throws SQLException { throw unsupported(); }
    public ResultSet getTypeInfo() throws SQLException { throw unsupported(); }

    public Connection getConnection() throws SQLException { return connection; }
    public String getURL() throws SQLException { return null; }
    public String getUserName() throws SQLException { return ""; }
    /**
     * Read-only follows the connection's Readonly property through isReadOnly.
     */
    public boolean isReadOnly() throws SQLException { return connection.isReadOnly(); }
    public String getDriverName() throws SQLException { return ExcelDriverInfo.getProductProperty("Product"); }
    /**
     * The database version is reported as the driver's own version.
     */
    public int getDatabaseMajorVersion() throws SQLException { return getDriverMajorVersion(); }
    public int getDatabaseMinorVersion() throws SQLException { return getDriverMinorVersion(); }
    public int getJDBCMajorVersion() throws SQLException { return 4; }
    public int getJDBCMinorVersion() throws SQLException { return 2; }
    /**
     * The $-anchored pattern removes one trailing comma before upper-casing, so a list of
     * "select,from," becomes "SELECT,FROM".
     */
    public String getSQLKeywords() throws SQLException { return ExcelDriverInfo.getSqlKeywords().replaceAll(",$", "").toUpperCase(); }
    public String getIdentifierQuoteString() throws SQLException { return "\""; }
    /**
     * The empty escape string goes with supportsLikeEscapeClause being false, so _ and % in a
     * pattern argument cannot be escaped.
     */
    public String getSearchStringEscape() throws SQLException { return ""; }
    public String getExtraNameCharacters() throws SQLException { return ""; }
    public String getNumericFunctions() throws SQLException { return ""; }
    public String getStringFunctions() throws SQLException { return ""; }
    public String getSystemFunctions() throws SQLException { return ""; }
    public String getTimeDateFunctions() throws SQLException { return ""; }
    public String getCatalogTerm() throws SQLException { return "catalog"; }
    public String getSchemaTerm() throws SQLException { return "schema"; }
    public String getProcedureTerm() throws SQLException { return "procedure"; }
    public String getCatalogSeparator() throws SQLException { return "."; }
    public boolean isCatalogAtStart() throws SQLException { return true; }
    /**
     * The transaction, cursor type and holdability answers mirror the checks BaseConnection
     * enforces, so a tool that asks first gets the same answer the connection would give.
     */
    public int getDefaultTransactionIsolation() throws SQLException { return Connection.TRANSACTION_NONE; }
    public boolean supportsTransactionIsolationLevel(int level) throws SQLException { return level == Connection.TRANSACTION_NONE; }
    public boolean supportsResultSetType(int type) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY; }
    public boolean supportsResultSetConcurrency(int type, int concurrency) throws SQLException { return type == ResultSet.TYPE_FORWARD_ONLY && concurrency == ResultSet.CONCUR_READ_ONLY; }
    public boolean supportsResultSetHoldability(int holdability) throws SQLException { return holdability == ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    public int getResultSetHoldability() throws SQLException { return ResultSet.HOLD_CURSORS_OVER_COMMIT; }
    /**
     * SQLSTATE values are reported in the SQL-standard form.
     */
    public int getSQLStateType() throws SQLException { return sqlStateSQL; }
    public RowIdLifetime getRowIdLifetime() throws SQLException { return RowIdLifetime.ROWID_UNSUPPORTED; }
    public boolean allProceduresAreCallable() throws SQLException { return true; }
    public boolean allTablesAreSelectable() throws SQLException { return true; }
    public boolean usesLocalFiles() throws SQLException { return true; }
    public boolean usesLocalFilePerTable() throws SQLException { return false; }
    /**
     * Identifiers are stored in mixed case but, with supportsMixedCaseIdentifiers false, they are
     * matched without regard to case.
     */
    public boolean storesMixedCaseIdentifiers() throws SQLException { return true; }
    public boolean storesMixedCaseQuotedIdentifiers() throws SQLException { return true; }
    public boolean storesLowerCaseIdentifiers() throws SQLException { return false; }
    public boolean storesLowerCaseQuotedIdentifiers() throws SQLException { return false; }
    public boolean storesUpperCaseIdentifiers() throws SQLException { return false; }
    public boolean storesUpperCaseQuotedIdentifiers() throws SQLException { return false; }
    public boolean supportsMixedCaseIdentifiers() throws SQLException { return false; }
    public boolean supportsMixedCaseQuotedIdentifiers() throws SQLException { return false; }
    public boolean supportsColumnAliasing() throws SQLException { return true; }
    /**
     * Nulls are reported as sorting low, so they come first in ascending orders and last in
     * descending ones.
     */
    public boolean nullPlusNonNullIsNull() throws SQLException { return true; }
    public boolean nullsAreSortedHigh() throws SQLException { return false; }
    public boolean nullsAreSortedLow() throws SQLException { return true; }
    public boolean nullsAreSortedAtStart() throws SQLException { return false; }
    public boolean nullsAreSortedAtEnd() throws SQLException { return false; }
    /**
     * A maximum of zero means no limit is known, as JDBC defines it.
     */
    public int getMaxBinaryLiteralLength() throws SQLException { return 0; }
    public int getMaxCatalogNameLength() throws SQLException { return 0; }
    public int getMaxCharLiteralLength() throws SQLException { return 0; }
    public int getMaxColumnNameLength() throws SQLException { return 0; }
    public int getMaxColumnsInGroupBy() throws SQLException { return 0; }
    public int getMaxColumnsInIndex() throws SQLException { return 0; }
    public int getMaxColumnsInOrderBy() throws SQLException { return 0; }
    public int getMaxColumnsInSelect() throws SQLException { return 0; }
    public int getMaxColumnsInTable() throws SQLException { return 0; }
    public int getMaxConnections() throws SQLException { return 0; }
    public int getMaxCursorNameLength() throws SQLException { return 0; }
    public int getMaxIndexLength() throws SQLException { return 0; }
    public int getMaxProcedureNameLength() throws SQLException { return 0; }
    public int getMaxRowSize() throws SQLException { return 0; }
    public int getMaxSchemaNameLength() throws SQLException { return 0; }
    public int getMaxStatementLength() throws SQLException { return 0; }
    public int getMaxStatements() throws SQLException { return 0; }
    public int getMaxTableNameLength() throws SQLException { return 0; }
    public int getMaxTablesInSelect() throws SQLException { return 0; }
    public int getMaxUserNameLength() throws SQLException { return 0; }
    public boolean doesMaxRowSizeIncludeBlobs() throws SQLException { return false; }
    /**
     * The remaining capability flags are all false: no ALTER TABLE column changes, grouping,
     * joins, subqueries, unions, transactions, batches or savepoints are claimed.
     */
    public boolean supportsAlterTableWithAddColumn() throws SQLException { return false; }
    public boolean supportsAlterTableWithDropColumn() throws SQLException { return false; }
    public boolean supportsConvert() throws SQLException { return false; }
    public boolean supportsConvert(int fromType, int toType) throws SQLException { return false; }
    public boolean supportsTableCorrelationNames() throws SQLException { return false; }
    public boolean supportsDifferentTableCorrelationNames() throws SQLException { return false; }
    public boolean supportsExpressionsInOrderBy() throws SQLException { return false; }
    public boolean supportsOrderByUnrelated() throws SQLException { return false; }
    public boolean supportsGroupBy() throws SQLException { return false; }
    public boolean supportsGroupByUnrelated() throws SQLException { return false; }
    public boolean supportsGroupByBeyondSelect() throws SQLException { return false; }
    public boolean supportsLikeEscapeClause() throws SQLException { return false; }
    public boolean supportsMultipleResultSets() throws SQLException { return false; }
    public boolean supportsMultipleTransactions() throws SQLException { return false; }
    public boolean supportsNonNullableColumns() throws SQLException { return false; }
    public boolean supportsMinimumSQLGrammar() throws SQLException { return false; }
    public boolean supportsCoreSQLGrammar() throws SQLException { return false; }
    public boolean supportsExtendedSQLGrammar() throws SQLException { return false; }
    public boolean supportsANSI92EntryLevelSQL() throws SQLException { return false; }
    public boolean supportsANSI92IntermediateSQL() throws SQLException { return false; }
    public boolean supportsANSI92FullSQL() throws SQLException { return false; }
    public boolean supportsIntegrityEnhancementFacility() throws SQLException { return false; }
    public boolean supportsOuterJoins() throws SQLException { return false; }
    public boolean supportsFullOuterJoins() throws SQLException { return false; }
    public boolean supportsLimitedOuterJoins() throws SQLException { return false; }
    public boolean supportsSchemasInDataManipulation() throws SQLException { return false; }
    public boolean supportsSchemasInProcedureCalls() throws SQLException { return false; }
    public boolean supportsSchemasInTableDefinitions() throws SQLException { return false; }
    public boolean supportsSchemasInIndexDefinitions() throws SQLException { return false; }
    public boolean supportsSchemasInPrivilegeDefinitions() throws SQLException { return false; }
    public boolean supportsCatalogsInDataManipulation() throws SQLException { return false; }
    public boolean supportsCatalogsInProcedureCalls() throws SQLException { return false; }
    public boolean supportsCatalogsInTableDefinitions() throws SQLException { return false; }
    public boolean supportsCatalogsInIndexDefinitions() throws SQLException { return false; }
    public boolean supportsCatalogsInPrivilegeDefinitions() throws SQLException { return false; }
    public boolean supportsPositionedDelete() throws SQLException { return false; }
    public boolean supportsPositionedUpdate() throws SQLException { return false; }
    public boolean supportsSelectForUpdate() throws SQLException { return false; }
    public boolean supportsStoredProcedures() throws SQLException { return false; }
    public boolean supportsStoredFunctionsUsingCallSyntax() throws SQLException { return false; }
    public boolean supportsSubqueriesInComparisons() throws SQLException { return false; }
    public boolean supportsSubqueriesInExists() throws SQLException { return false; }
    public boolean supportsSubqueriesInIns() throws SQLException { return false; }
    public boolean supportsSubqueriesInQuantifieds() throws SQLException { return false; }
    public boolean supportsCorrelatedSubqueries() throws SQLException { return false; }
    public boolean supportsUnion() throws SQLException { return false; }
    public boolean supportsUnionAll() throws SQLException { return false; }
    public boolean supportsOpenCursorsAcrossCommit() throws SQLException { return false; }
    public boolean supportsOpenCursorsAcrossRollback() throws SQLException { return false; }
    public boolean supportsOpenStatementsAcrossCommit() throws SQLException { return false; }
    public boolean supportsOpenStatementsAcrossRollback() throws SQLException { return false; }
    public boolean supportsTransactions() throws SQLException { return false; }
    public boolean supportsDataDefinitionAndDataManipulationTransactions() throws SQLException { return false; }
    public boolean supportsDataManipulationTransactionsOnly() throws SQLException { return false; }
    public boolean dataDefinitionCausesTransactionCommit() throws SQLException { return false; }
    public boolean dataDefinitionIgnoredInTransactions() throws SQLException { return false; }
    public boolean supportsBatchUpdates() throws SQLException { return false; }
    public boolean supportsSavepoints() throws SQLException { return false; }
    /**
     * Named parameters are reported unsupported, which matches the callable statement, where every
     * named setter throws.
     */
    public boolean supportsNamedParameters() throws SQLException { return false; }
    public boolean supportsMultipleOpenResults() throws SQLException { return false; }
    public boolean supportsGetGeneratedKeys() throws SQLException { return false; }
    public boolean generatedKeyAlwaysReturned() throws SQLException { return false; }
    public boolean supportsStatementPooling() throws SQLException { return false; }
    public boolean locatorsUpdateCopy() throws SQLException { return false; }
    public boolean autoCommitFailureClosesAllResultSets() throws SQLException { return false; }
    /**
     * Changes are never visible or detected from an open result set, which fits forward-only,
     * read-only cursors.
     */
    public boolean ownUpdatesAreVisible(int type) throws SQLException { return false; }
    public boolean ownDeletesAreVisible(int type) throws SQLException { return false; }
    public boolean ownInsertsAreVisible(int type) throws SQLException { return false; }
    public boolean othersUpdatesAreVisible(int type) throws SQLException { return false; }
    public boolean othersDeletesAreVisible(int type) throws SQLException { return false; }
    public boolean othersInsertsAreVisible(int type) throws SQLException { return false; }
    public boolean updatesAreDetected(int type) throws SQLException { return false; }
    public boolean deletesAreDetected(int type) throws SQLException { return false; }
    public boolean insertsAreDetected(int type) throws SQLException { return false; }

    /**
     * Both wrapper methods look only at this object: unwrap(DatabaseMetaData.class) returns it,
     * and any interface it does not implement throws.
     */
    public <T> T unwrap(Class<T> iface) throws SQLException {
        return unwrapAs(this, iface);
    }

    public boolean isWrapperFor(Class<?> iface) throws SQLException {
        return iface.isInstance(this);
    }
}
