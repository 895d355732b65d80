package BelroRio;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Reads a connection's sync log, one synced query per next(); the entries are themselves
 * readers positioned on one entry.
 */
public class SyncStatusReader {
    private String query, source, destination, other, info, status;
    private DateTime lastModTime, lastRunTime;
    private long affectedRows;
    private Iterator<SyncStatusReader> entries;
    private SyncStatusReader entry;

    /** A null storage holds no entries. */
    public static SyncStatusReader open(BaseConnection connection, List<SyncStatusReader> storage) {
        SyncStatusReader reader = new SyncStatusReader();
        reader.entries = (storage == null ? Collections.<SyncStatusReader>emptyList() : storage).iterator();
        return reader;
    }

    /** Only entries of this query are read; null reads all. */
    public void setQuery(String query) {
        this.query = query;
    }

    public boolean next() {
        while (entries.hasNext()) {
            entry = entries.next();
            if (query == null || query.equalsIgnoreCase(entry.query)) {
                return true;
            }
        }
        return false;
    }

    public String getQuery() { return entry.query; }
    public String getSource() { return entry.source; }
    public String getDestination() { return entry.destination; }
    public String getOther() { return entry.other; }
    public DateTime getLastModTime() { return entry.lastModTime; }
    public DateTime getLastRunTime() { return entry.lastRunTime; }
    public long getAffectedRows() { return entry.affectedRows; }
    public String getInfo() { return entry.info; }
    public String getStatus() { return entry.status; }
}
