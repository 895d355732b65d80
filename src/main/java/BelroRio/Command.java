package BelroRio;

/**
 * A statement to run, as its syntax tree.
 */
public class Command {
    private final SqlStatement statement;

    /** Parses the SQL; throws on bad SQL. */
    public Command(String sql) throws Exception {
        this(new QueryDefinition(sql));
    }

    public Command(QueryDefinition definition) {
        this.statement = definition.getStatement();
    }

    public SqlStatement getStatement() {
        return statement;
    }
}
