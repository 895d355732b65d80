/*
 * Recursive-descent parser over a Tokenizer: parseStatement picks the statement by its leading
 * keywords and calls parse for every expression. Expressions descend from OR through AND and NOT
 * or comparison down to primary. As a result, AND binds tighter than OR, and comparison operands
 * are single primaries. Each ? becomes a ParameterExpression appended to options.parameters, and
 * the finished statement takes that list over. Calls other than COUNT are bound to their
 * registered function while parsing.
 */
package BelroRio;

import java.util.Arrays;
import java.util.List;

/**
 * Parses expressions and the statements SELECT, INSERT, UPDATE, DELETE and ALTER TABLE ... RENAME.
 */
public class ExpressionParser {
    /**
     * Words in this list are never names. After a select expression or a table, a clause word such
     * as FROM or WHERE is not taken as an alias.
     */
    private static final List<String> KEYWORDS = Arrays.asList("SELECT", "FROM", "WHERE", "ORDER", "BY", "LIMIT", "AND", "OR",
            "NOT", "IN", "IS", "NULL", "LIKE", "AS", "SET", "VALUES", "ASC", "DESC", "INTO", "RENAME", "TO");

    public static boolean isParameter(Expression expression) {
        return expression instanceof ParameterExpression;
    }

    /** One expression; a parenthesized list with commas is an ExpressionList. */
    public static Expression parse(Tokenizer t, ParseOptions options) throws ExcelException {
        // "a=1 OR b=2 AND c=3" becomes OR(a=1, AND(b=2, c=3)), and chains group from the left.
        Expression e = parseAnd(t, options);
        while (t.accept("OR")) {
            e = new LogicalExpr(e, "OR", parseAnd(t, options));
        }
        return e;
    }

    public static SqlStatement parseStatement(Tokenizer t, ParseOptions options) throws ExcelException {
        SqlStatement s;
        if (t.accept("SELECT")) {
            NodeList<SelectColumn> columns = new NodeList<SelectColumn>();
            do {
                if (t.accept("*")) {
                    columns.add(new SelectColumn(null, null));
                } else {
                    Expression e = parse(t, options);
                    // An alias follows either AS or directly as a bare name.
                    columns.add(new SelectColumn(e, t.accept("AS") || isName(t.peek()) ? name(t) : null));
                }
            } while (t.accept(","));
            t.expect("FROM");
            TableReference table = table(t);
            Query q = new Query(where(t, options));
            q.setColumns(columns);
            q.table = table;
            if (t.accept("ORDER")) {
                t.expect("BY");
                do {
                    q.orderBy.add(parse(t, options));
                    // A consumed ASC gives false, a consumed DESC gives true, and neither gives
                    // false.
                    q.descending.set(q.orderBy.size() - 1, !t.accept("ASC") && t.accept("DESC"));
                } while (t.accept(","));
            }
            if (t.accept("LIMIT")) {
                Tokenizer.Token n = t.next();
                // LIMIT takes a single NUMBER token, so a parameter or expression is refused.
                if (n.type != Tokenizer.NUMBER) {
                    throw new ExcelException("Parse", Messages.format("LIMIT needs a number, found [{0}].", n.text));
                }
                q.limit = Integer.parseInt(n.text);
            }
            s = q;
        } else if (t.accept("INSERT")) {
            t.expect("INTO");
            s = new SqlStatement(StatementType.INSERT);
            s.table = table(t);
            if (t.accept("(")) {
                s.columnNames = names(t);
            }
            t.expect("VALUES");
            // Several parenthesized rows may follow VALUES, each stored as its own array.
            do {
                t.expect("(");
                List<Expression> row = new NodeList<Expression>();
                do {
                    row.add(parse(t, options));
                } while (t.accept(","));
                t.expect(")");
                s.values.add(row.toArray(new Expression[0]));
            } while (t.accept(","));
        } else if (t.accept("UPDATE")) {
            s = new SqlStatement(StatementType.UPDATE);
            s.table = table(t);
            t.expect("SET");
            // SET targets and their values are kept as parallel arrays, stored as the single row
            // of values.
            List<String> columns = new NodeList<String>();
            List<Expression> row = new NodeList<Expression>();
            do {
                columns.add(name(t));
                t.expect("=");
                row.add(parse(t, options));
            } while (t.accept(","));
            s.columnNames = columns.toArray(new String[0]);
            s.values.add(row.toArray(new Expression[0]));
            s.where = where(t, options);
        } else if (t.accept("DELETE")) {
            t.expect("FROM");
            s = new SqlStatement(StatementType.DELETE);
            s.table = table(t);
            s.where = where(t, options);
        } else if (t.accept("ALTER")) {
            t.expect("TABLE");
            s = new SqlStatement(StatementType.ALTER);
            s.table = table(t);
            t.expect("RENAME");
            // RENAME COLUMN a TO b becomes an action, while RENAME TO b sets the new table name.
            if (t.accept("COLUMN")) {
                IdentifierNode old = new IdentifierNode(name(t));
                t.expect("TO");
                s.action = new RenameColumnAction(old, new IdentifierNode(name(t)));
            } else {
                t.expect("TO");
                s.newName = name(t);
            }
        } else if (t.accept("EXEC") || t.accept("EXECUTE") || t.accept("{") && t.accept("CALL")) {
            s = new SqlStatement(StatementType.EXEC);
            s.table = table(t);
            List<Expression> args = new NodeList<Expression>();
            boolean parenthesized = t.accept("(");
            // Arguments run until the end or a closing ), } or ;. Commas between them, the
            // parentheses and the closing brace are all optional.
            while (!t.isAtEnd() && !t.peek().is(")") && !t.peek().is("}") && !t.peek().is(";")) {
                args.add(parse(t, options));
                t.accept(",");
            }
            if (parenthesized) {
                t.expect(")");
            }
            t.accept("}");
            s.values.add(args.toArray(new Expression[0]));
        } else {
            throw new ExcelException("Parse", Messages.format("Unsupported statement: [{0}].", t.peek().text));
        }
        // One trailing semicolon is allowed. Any other leftover token is an error, so "SELECT a
        // FROM t x y" fails on y.
        t.accept(";");
        if (!t.isAtEnd()) {
            throw new ExcelException("Parse", Messages.format("Unexpected [{0}].", t.peek().text));
        }
        s.parameters = options.parameters;
        return s;
    }

    private static Condition where(Tokenizer t, ParseOptions options) throws ExcelException {
        if (!t.accept("WHERE")) {
            return null;
        }
        Expression e = parse(t, options);
        // The WHERE text must parse to a Condition, or parsing stops here.
        if (!(e instanceof Condition)) {
            throw new ExcelException("Parse", Messages.format("WHERE needs a condition."));
        }
        return (Condition) e;
    }

    private static Expression parseAnd(Tokenizer t, ParseOptions options) throws ExcelException {
        Expression e = parseNot(t, options);
        while (t.accept("AND")) {
            e = new LogicalExpr(e, "AND", parseNot(t, options));
        }
        return e;
    }

    private static Expression parseNot(Tokenizer t, ParseOptions options) throws ExcelException {
        // Prefix NOT recurses, so "NOT NOT a" nests two LogicalExprs.
        if (t.accept("NOT")) {
            return new LogicalExpr(parseNot(t, options), "NOT", null);
        }
        Expression left = primary(t, options);
        boolean not = t.accept("NOT");
        Expression e;
        if (t.accept("IS")) {
            boolean isNot = t.accept("NOT");
            t.expect("NULL");
            // IS [NOT] NULL compares with a null constant and returns at once.
            return new ComparisonExpression(left, isNot ? "IS NOT" : "IS", new ConstantExpr(null));
        } else if (t.accept("LIKE")) {
            e = new ComparisonExpression(left, "LIKE", primary(t, options));
        } else if (t.accept("IN")) {
            t.expect("(");
            List<Expression> items = new NodeList<Expression>();
            do {
                items.add(primary(t, options));
            } while (t.accept(","));
            t.expect(")");
            e = new ComparisonExpression(left, "IN", new ExpressionList(items.toArray(new Expression[0])));
        } else if (not) {
            throw new ExcelException("Parse", Messages.format("Expected LIKE or IN after NOT."));
        } else {
            String op = t.peek().text;
            // Without a comparison operator, the primary is returned as is. "!=" is stored as
            // "<>".
            if (!Arrays.asList("=", "<>", "!=", "<", "<=", ">", ">=").contains(op)) {
                return left;
            }
            t.next();
            e = new ComparisonExpression(left, op.equals("!=") ? "<>" : op, primary(t, options));
        }
        return not ? new LogicalExpr(e, "NOT", null) : e;
    }

    private static Expression primary(Tokenizer t, ParseOptions options) throws ExcelException {
        Tokenizer.Token token = t.next();
        if (token.is("(")) {
            List<Expression> items = new NodeList<Expression>();
            do {
                items.add(parse(t, options));
            } while (t.accept(","));
            t.expect(")");
            // One item in parentheses is plain grouping and yields the item itself; two or more
            // make an ExpressionList.
            return items.size() == 1 ? items.get(0) : new ExpressionList(items.toArray(new Expression[0]));
        }
        if (token.is("?")) {
            // Parameters are numbered from 0 in the order their markers appear across the whole
            // statement, since the list is shared.
            ParameterExpression p = new ParameterExpression(options.parameters.size());
            options.parameters.add(p);
            return p;
        }
        // A minus directly before a number makes a negative literal: "-5" gives Integer -5.
        if (token.is("-") && t.peek().type == Tokenizer.NUMBER) {
            return new ConstantExpr(number("-" + t.next().text));
        }
        if (token.type == Tokenizer.STRING) {
            return new ConstantExpr(token.text);
        }
        if (token.type == Tokenizer.NUMBER) {
            return new ConstantExpr(number(token.text));
        }
        if (token.is("NULL") || token.is("TRUE") || token.is("FALSE")) {
            return new ConstantExpr(token.is("NULL") ? null : Boolean.valueOf(token.text.equalsIgnoreCase("TRUE")));
        }
        if (!isName(token)) {
            throw new ExcelException("Parse", Messages.format("Unexpected [{0}].", token.text));
        }
        // Only a WORD followed by ( is a call; a NAME token is never taken as one.
        if (token.type == Tokenizer.WORD && t.accept("(")) {
            return function(token.text, t, options);
        }
        List<String> parts = new NodeList<String>();
        parts.add(token.text);
        while (t.accept(".")) {
            parts.add(name(t));
        }
        int n = parts.size();
        // The last part is the column and the one before it the table; up to two earlier parts
        // fill the leading slots as in table(). "s.t.c" gives TableReference(null, "s", "t") with
        // column "c".
        return new ColumnExpression(n == 1 ? null : new TableReference(n > 3 ? parts.get(n - 4) : null, n > 2 ? parts.get(n - 3) : null,
                parts.get(n - 2)), parts.get(n - 1));
    }

    /** A call by name; COUNT is counted by the engine, any other name is a registered function. */
    private static Expression function(String name, Tokenizer t, ParseOptions options) throws ExcelException {
        final NodeList<Expression> args = new NodeList<Expression>();
        if (!t.accept(")")) {
            // COUNT(*) keeps no arguments, the same as an empty call such as f().
            if (!(name.equalsIgnoreCase("COUNT") && t.accept("*"))) {
                do {
                    args.add(parse(t, options));
                } while (t.accept(","));
            }
            t.expect(")");
        }
        FunctionExpr f = new FunctionExpr(name, args);
        if (!name.equalsIgnoreCase("COUNT")) {
            // The function is looked up at parse time. Evaluation passes it each argument's plain
            // value, computed on the same context.
            final CustomFunction fn = FunctionRegistry.get(name);
            f.getNode().compiled = new CompiledExpr() {
                public Object evaluate(Object input) throws Exception {
                    Object[] values = new Object[args.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = args.get(i).evaluate((EvalContext) input).getValue();
                    }
                    return fn.evaluate(values);
                }
            };
        }
        return f;
    }

    /** Integer, Long or Double, as the text reads. */
    private static Object number(String text) {
        if (text.indexOf('.') >= 0) {
            return Double.valueOf(text);
        }
        long l = Long.parseLong(text);
        // Text without a point becomes Integer when it fits, else Long. "7" is Integer,
        // "3000000000" is Long, and "1.5" is Double.
        return l == (int) l ? (Object) (int) l : (Object) l;
    }

    private static TableReference table(Tokenizer t) throws ExcelException {
        List<String> parts = new NodeList<String>();
        do {
            parts.add(name(t));
        } while (t.accept("."));
        int n = parts.size();
        // One to three dotted names may appear, and the last is the table: "a.b" gives
        // TableReference(null, "a", "b").
        TableReference table = new TableReference(n > 2 ? parts.get(n - 3) : null, n > 1 ? parts.get(n - 2) : null, parts.get(n - 1));
        if (t.accept("AS") || isName(t.peek())) {
            table.setAlias(name(t));
        }
        return table;
    }

    private static String[] names(Tokenizer t) throws ExcelException {
        List<String> names = new NodeList<String>();
        do {
            names.add(name(t));
        } while (t.accept(","));
        t.expect(")");
        return names.toArray(new String[0]);
    }

    private static boolean isName(Tokenizer.Token token) {
        // Any NAME token qualifies, but a WORD qualifies only if it is not a keyword, compared in
        // upper case.
        return token.type == Tokenizer.NAME || token.type == Tokenizer.WORD && !KEYWORDS.contains(token.text.toUpperCase());
    }

    private static String name(Tokenizer t) throws ExcelException {
        Tokenizer.Token token = t.next();
        if (!isName(token)) {
            throw new ExcelException("Parse", Messages.format("Expected a name but found [{0}].", token.text));
        }
        return token.text;
    }
}
