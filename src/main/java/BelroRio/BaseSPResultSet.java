package BelroRio;

import java.sql.SQLException;

/**
 * The result set of a procedure call.
 */
public class BaseSPResultSet extends BaseResultSet {
    public BaseSPResultSet(QueryResult r, BaseConnection c) throws SQLException {
        super(r, c);
    }
}
