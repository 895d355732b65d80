/*
 * Declares the operations a server session offers; every method except getWarnings, getDatabase
 * and setDatabase may throw Exception. Commands go through execute or query as a SqlCommand.
 * Transaction control covers auto-commit, begin, commit, rollback and the isolation level. The
 * list methods take catalog, schema and name, while getTables takes only a schema name, and all of
 * them return arrays. A SchemaCache is read and replaced through getDatabase and setDatabase, and
 * getSubSession returns another session of this type.
 */
package BelroRio;

/**
 * A client's session on a database server: commands, transactions and the listings of its objects.
 */
interface DatabaseSession
{
 WarningList getWarnings();
 QueryResult execute(SqlCommand command) throws Exception;
 boolean isClosed() throws Exception;
 void setAutoCommit(boolean autoCommit) throws Exception;
 void commit() throws Exception;
 void rollback() throws Exception;
 void beginTransaction() throws Exception;
 int getTransactionIsolation() throws Exception;
 void setTransactionIsolation(int level) throws Exception;
 void close() throws Exception;
 String[] getCatalogNames() throws Exception;
 TableEntry[] getTables(String schemaName) throws Exception;
 SchemaCache getDatabase();
 void setDatabase(SchemaCache cache);
 TableInfo[] listColumns(String catalog, String schema, String table) throws Exception;
 TableInfo[] listIndexes(String catalog, String schema, String table) throws Exception;
 ProcedureInfo[] listProcedures(String catalog, String schema, String procedure) throws Exception;
 FunctionInfo[] listFunctions(String catalog, String schema, String function) throws Exception;
 KeyInfo[] listKeys(String catalog, String schema, String table) throws Exception;
 RoutineInfo[] listRoutines(String catalog, String schema, String routine) throws Exception;
 QueryResult query(SqlCommand command) throws Exception;
 void flush() throws Exception;
 void reset() throws Exception;
 void release() throws Exception;
 DatabaseSession getSubSession() throws Exception;
}
