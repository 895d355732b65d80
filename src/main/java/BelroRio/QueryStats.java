package BelroRio;

import java.util.ArrayList;
import java.util.List;

/**
 * The log of the queries run in this process.
 */
public class QueryStats {
    private static final List<QueryStat> stats = new ArrayList<>();
    private static int count;

    /** Logs a query that starts now; the caller updates running and affectedRows. */
    public static synchronized QueryStat start(String connectionId, String sql) {
        QueryStat stat = new QueryStat();
        stat.id = String.valueOf(++count);
        stat.connectionId = connectionId;
        stat.sql = sql;
        stat.running = true;
        stat.startTime = new DateTime();
        stats.add(stat);
        return stat;
    }

    /** The id under which a connection's queries are logged. */
    public static String idOf(ConnectionSettings core) {
        return Integer.toHexString(System.identityHashCode(core));
    }

    /** Drops the log of a closed connection. */
    public static synchronized void remove(String connectionId) {
        stats.removeIf(s -> connectionId.equals(s.connectionId));
    }

    /** The logged queries of a connection with an id; null matches any. */
    public static synchronized QueryStat[] find(String connectionId, String id) {
        return stats.stream().filter(s -> (connectionId == null || connectionId.equalsIgnoreCase(s.connectionId))
                && (id == null || id.equals(s.id))).toArray(QueryStat[]::new);
    }
}
