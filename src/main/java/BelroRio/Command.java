package BelroRio;

/**
 * A statement to run, as its syntax tree.
 */
public class Command {
    private final SqlStatement statement;

    public Command(QueryDefinition definition) {
        this.statement = definition.getStatement();
    }

    public SqlStatement getStatement() {
        return statement;
    }
}
