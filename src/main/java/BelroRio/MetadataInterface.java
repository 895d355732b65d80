package BelroRio;

/**
 * What the engine asks of a metadata provider: the columns of a metadata table and its rows.
 */
public interface MetadataInterface {
    void setConnection(BaseConnection connection);

    Cursor createCursor(Command command) throws Exception;

    BaseConnection getConnection();

    ColumnDefinition[] getMetadataColumns(String catalog, String schema, String table) throws Exception;

    ResultReader executeQuery(Command command, ParameterCollection parameters, int flags) throws Exception;
}
