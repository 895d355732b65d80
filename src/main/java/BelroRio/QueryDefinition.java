/*
 * Parses SQL text once, in the constructor, and keeps both the text and the parsed statement.
 * getFrom, getStatement and getExpression all read that one parse, and getParameters turns its
 * parameter markers into parameter descriptions.
 */
package BelroRio;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

/**
 * A statement's SQL text and its parse.
 */
public class QueryDefinition {
    /** The statement's table. */
    public TableReference getFrom() {
        return statement.getTable();
    }

    private final String sql;
    private final SqlStatement statement;

    public QueryDefinition(String sql) throws Exception {
        this.sql = sql;
        // Anything parseStatement throws leaves the constructor, so no definition exists for text
        // that fails to parse.
        this.statement = ExpressionParser.parseStatement(new Tokenizer(sql), new ParseOptions(null));
    }

    public String getSql() {
        return sql;
    }

    public SqlStatement getStatement() {
        return statement;
    }

    public SqlStatement getExpression() {
        return statement;
    }

    /** One per '?', in order. */
    public List<ParameterInfo> getParameters() {
        List<ParameterInfo> list = new ArrayList<ParameterInfo>();
        for (ParameterExpression p : statement.getParameters()) {
            // Every parameter is typed VARCHAR, whatever its use in the statement.
            list.add(new ParameterInfo(p.getName(), Types.VARCHAR));
        }
        return list;
    }
}
