package BelroRio;

import java.util.Hashtable;

import cdata.jdbc.excel.ExcelConnection;

/**
 * Session used only to answer INFORMATION_SCHEMA queries. Its transaction, catalog and listing
 * members do nothing and return empty arrays, 0, false or null.
 */
class InformationSchemaProvider implements DatabaseSession, InformationSchemaSource
{
 private SchemaCache mCache;
 private final GlobalVariables mGlobalVariables;
 private final SessionContext mContext;
 private final Hashtable<String, SchemaTableProvider> mCustomProviders;

 @Override
 public WarningList getWarnings()
 {
  return null;
 }

 @Override
 public QueryResult execute(SqlCommand command) throws Exception
 {
  // Each call uses a new executor, so no state is kept between commands.
  return (new CommandExecutor()).execute(command);
 }


 public InformationSchemaProvider(SchemaCache cache, GlobalVariables globalVariables, SessionContext context, Hashtable<String, SchemaTableProvider> customProviders)
 {
  mCache = cache;
  mGlobalVariables = globalVariables;
  mContext = context;
  mCustomProviders = customProviders;
 }

 @Override
 public boolean isClosed() throws Exception
 {
  return false;
 }

 @Override
 public void setAutoCommit(boolean autoCommit) throws Exception
 {
 }

 @Override
 public void commit() throws Exception
 {
 }

 @Override
 public void rollback() throws Exception
 {
 }

 @Override
 public void beginTransaction() throws Exception
 {
 }

 @Override
 public int getTransactionIsolation() throws Exception
 {
  return 0;
 }

 @Override
 public void setTransactionIsolation(int level) throws Exception
 {
 }

 @Override
 public void close() throws Exception
 {
 }

 @Override
 public String[] getCatalogNames() throws Exception
 {
  return new String[0];
 }

 @Override
 public TableEntry[] getTables(String schemaName) throws Exception
 {
  return new TableEntry[0];
 }

 @Override
 public SchemaCache getDatabase()
 {
  return mCache;
 }

 @Override
 public void setDatabase(SchemaCache cache)
 {
  mCache = cache;
 }

 @Override
 public TableInfo[] listColumns(String catalog, String schema, String table) throws Exception
 {
  return new TableInfo[0];
 }

 @Override
 public TableInfo[] listIndexes(String catalog, String schema, String table) throws Exception
 {
  return new TableInfo[0];
 }

 @Override
 public ProcedureInfo[] listProcedures(String catalog, String schema, String procedure) throws Exception
 {
  return new ProcedureInfo[0];
 }

 @Override
 public FunctionInfo[] listFunctions(String catalog, String schema, String function) throws Exception
 {
  return new FunctionInfo[0];
 }

 @Override
 public KeyInfo[] listKeys(String catalog, String schema, String table) throws Exception
 {
  return new KeyInfo[0];
 }

 @Override
 public RoutineInfo[] listRoutines(String catalog, String schema, String routine) throws Exception
 {
  return new RoutineInfo[0];
 }

 @Override
 public QueryResult query(SqlCommand command) throws Exception
 {
  // Plain queries are not answered here, and callers receive null.
  return null;
 }

 /**
  * Table names are matched case-insensitively in a fixed order. Each result takes its column
  * layout from the cached INFORMATION_SCHEMA table of the same name.
  */
 @Override
 public QueryResult executeInformationSchemaQuery(SqlCommand command, ConstraintParser constraintParser, int preparedStatement) throws Exception
 {
  QueryDefinition original = command.getDefinition();
  MemoryResultSet rs = new MemoryResultSet(new ColumnDefinition[0]);
  // With no definition or FROM clause, the result is empty with no columns.
  if (null == original)
   return rs.getResult();
  if (null == original.getFrom())
   return rs.getResult();
  // no schema given: run as an ordinary query
  if (null == original.getFrom().getSchema())
  {
   QueryRunner query = new QueryRunner();
   // This path needs the cache to be an ExcelConnection, otherwise the cast fails.
   query.setConnection((ExcelConnection)mCache);
   query.setDefinition(original);
   query.setMode(1);
   query.prepare();
   return query.execute(constraintParser);
  }
  String fromTableName = original.getFrom().getTableName();
  TableNamePatternVisitor helper = new TableNamePatternVisitor(fromTableName);
  original.getFrom().accept(helper);
  String primaryMatchPattern = helper.getPrimaryPattern();
  String secondaryMatchPattern = helper.getSecondaryPattern();
  if (StringUtils.equalsIgnoreCase("SCHEMATA", fromTableName))
  {
   SchemataProvider p = new SchemataProvider(original.getFrom(), mContext, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "SCHEMATA")));
   return p.getResult();
  }
  if (StringUtils.equalsIgnoreCase("TABLES", fromTableName))
  {
   SchemaTableProvider p = new TablesProvider(original.getFrom(), mContext, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "TABLES")));
   p.setPrimaryPattern(primaryMatchPattern);
   return p.getResult();
  }
  if (StringUtils.equalsIgnoreCase("VIEWS", fromTableName))
  {
   SchemaTableProvider p = new ViewsProvider(original.getFrom(), mContext, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "VIEWS")));
   p.setPrimaryPattern(primaryMatchPattern);
   return p.getResult();
  }
  if (StringUtils.equalsIgnoreCase("COLUMNS", fromTableName))
  {
   SchemaTableProvider p = new ColumnsProvider(original.getFrom(), mContext, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "COLUMNS")));
   p.setPrimaryPattern(primaryMatchPattern);
   p.setSecondaryPattern(secondaryMatchPattern);
   return p.getResult();
  }
  // TRIGGERS, ROUTINES, REFERENTIAL_CONSTRAINTS and the privilege and proc tables always come back
  // empty, but with their proper columns.
  if (StringUtils.equalsIgnoreCase("TRIGGERS", fromTableName))
  {
   return new MemoryResultSet(ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "TRIGGERS"))).getResult();
  }
  if (StringUtils.equalsIgnoreCase("STATISTICS", fromTableName))
  {
   SchemaTableProvider p = new StatisticsProvider(original.getFrom(), mContext, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "STATISTICS")));
   p.setPrimaryPattern(primaryMatchPattern);
   p.setSecondaryPattern(secondaryMatchPattern);
   return p.getResult();
  }
  if (StringUtils.equalsIgnoreCase("ROUTINES", fromTableName))
  {
   return new MemoryResultSet(ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "ROUTINES"))).getResult();
  }
  if (StringUtils.equalsIgnoreCase("REFERENTIAL_CONSTRAINTS", fromTableName))
  {
   return new MemoryResultSet(ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "REFERENTIAL_CONSTRAINTS"))).getResult();
  }
  if (StringUtils.equalsIgnoreCase("KEY_COLUMN_USAGE", fromTableName))
  {
   SchemaTableProvider p = new KeyColumnUsageProvider(original.getFrom(), mContext, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "KEY_COLUMN_USAGE")));
   p.setPrimaryPattern(primaryMatchPattern);
   p.setSecondaryPattern(secondaryMatchPattern);
   return p.getResult();
  }
  if (StringUtils.equalsIgnoreCase("TABLE_CONSTRAINTS", fromTableName))
  {
   SchemaTableProvider p = new TableConstraintsProvider(original.getFrom(), mContext, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "TABLE_CONSTRAINTS")));
   p.setPrimaryPattern(primaryMatchPattern);
   p.setSecondaryPattern(secondaryMatchPattern);
   return p.getResult();
  }
  if (StringUtils.equalsIgnoreCase("User", fromTableName))
  {
   return new UserTableProvider(original.getFrom(), mGlobalVariables, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "User"))).getResult();
  }
  if (StringUtils.equalsIgnoreCase("db", fromTableName))
  {
   return new DbTableProvider(original.getFrom(), mGlobalVariables, ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "db"))).getResult();
  }
  if (StringUtils.equalsIgnoreCase("tables_priv", fromTableName))
  {
   return new MemoryResultSet(ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "tables_priv"))).getResult();
  }
  if (StringUtils.equalsIgnoreCase("columns_priv", fromTableName))
  {
   return new MemoryResultSet(ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "columns_priv"))).getResult();
  }
  if (StringUtils.equalsIgnoreCase("procs_priv", fromTableName))
  {
   return new MemoryResultSet(ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "procs_priv"))).getResult();
  }
  if (StringUtils.equalsIgnoreCase("proc", fromTableName))
  {
   return new MemoryResultSet(ColumnUtils.toColumns(mCache.getTable(null, "INFORMATION_SCHEMA", "proc"))).getResult();
  }
  // Custom providers are looked up by normalized name, and only after every built-in name. A
  // custom name equal to a built-in one is never reached.
  if (mCustomProviders.containsKey(StringUtils.normalize(fromTableName)))
   return mCustomProviders.get(StringUtils.normalize(fromTableName)).getResult();
  String sql = original.getSql();
  // When no SQL text was kept, it is regenerated from the statement so the error can show it.
  if (StringUtils.isNullOrEmpty(sql))
  {
   CriteriaBuilder gen = new CriteriaBuilder();
   sql = gen.buildSql(original.getStatement());
  }
  throw new ExcelException("INFORMATION_SCHEMA", Messages.format("The SQL statement '{0}' is not supported.", new Object[] {
   sql
  }));
 }

 @Override
 public void flush() throws Exception
 {
 }

 @Override
 public void reset() throws Exception
 {
 }

 @Override
 public void release() throws Exception
 {
 }

 @Override
 public DatabaseSession getSubSession() throws Exception
 {
  // No sub-sessions are offered, and callers receive null.
  return null;
 }
}
