package BelroRio;

/**
 * One query of the query log.
 */
public class QueryStat {
    public String id, connectionId, sql;
    public boolean running;
    public DateTime startTime;
    public long affectedRows;
}
