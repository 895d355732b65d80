package BelroRio;

import java.util.List;

/**
 * The connection's last write: its table, statement, batch and the rows it affected.
 */
public interface LastExecution {
    TableReference getTable();

    List<Row> getResults();

    String getBatch();

    SqlStatement getStatement();
}
