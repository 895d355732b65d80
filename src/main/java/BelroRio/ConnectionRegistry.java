package BelroRio;

import cdata.jdbc.excel.ExcelConnection;

/**
 * Ends what a connection holds when it closes: its workbook handle and query log.
 */
public class ConnectionRegistry {
    private static final ConnectionRegistry instance = new ConnectionRegistry();

    public static ConnectionRegistry getInstance() {
        return instance;
    }

    /** Evicts the connection's workbook from ExcelCache (saving pending changes); releases a stream ExcelFile and the query log. */
    public void remove(ConnectionSettings core) throws Exception {
        QueryStats.remove(QueryStats.idOf(core));
        String handle = core.getProperty("_excelFileHandle");
        if (handle != null) {
            core.setProperty("_excelFileHandle", null);
            ExcelOptions o = new ExcelOptions();
            o.alias = handle;
            ExcelCache.evict(o);
            ExcelOperationBase op = new ExcelOperationBase();
            op.connection = (ExcelConnection) core.connection;
            op.releaseInputStream();
        }
    }
}
