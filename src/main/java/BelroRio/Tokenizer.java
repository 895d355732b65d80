/*
 * Scans SQL text left to right, keeping only a read position; next advances it, peek reads a token
 * and restores it, and accept, expect and isAtEnd build on peek for a parser.
 */
package BelroRio;

/**
 * Splits SQL text into tokens: words, [bracketed] or "quoted" names, 'strings', numbers and
 * symbols.
 */
public class Tokenizer {
    public static final int END = 0, WORD = 1, NAME = 2, STRING = 3, NUMBER = 4, SYMBOL = 5;

    /** A token; a NAME or STRING holds its text without quotes. */
    public static class Token {
        public final String text;
        public final int type;

        Token(String text, int type) {
            this.text = text;
            this.type = type;
        }

        /** A word or symbol of this text, ignoring case. */
        public boolean is(String s) {
            return (type == WORD || type == SYMBOL) && text.equalsIgnoreCase(s);
        }
    }

    private final String sql;
    private int pos;

    public Tokenizer(String sql) {
        this.sql = sql;
    }

    public Token next() throws ExcelException {
        while (pos < sql.length() && Character.isWhitespace(sql.charAt(pos))) {
            pos++;
        }
        // At the end of text an END token with empty text is returned, and every further call
        // returns it again.
        if (pos >= sql.length()) {
            return new Token("", END);
        }
        int start = pos;
        char c = sql.charAt(pos++);
        if (c == '\'' || c == '"' || c == '[') {
            char close = c == '[' ? ']' : c;
            StringBuilder text = new StringBuilder();
            while (true) {
                if (pos >= sql.length()) {
                    // The position reported is where the opening quote or bracket stood.
                    throw new ExcelException("Parse", Messages.format("Unclosed {0} at position {1}.", c, start));
                }
                char d = sql.charAt(pos++);
                if (d == close) {
                    // A doubled closing character stands for one: 'it''s' reads as it's, and
                    // [a]]b] as a]b.
                    if (pos >= sql.length() || sql.charAt(pos) != close) {
                        break;
                    }
                    pos++;
                }
                text.append(d);
            }
            // Brackets and double quotes both give NAME; single quotes give STRING.
            return new Token(text.toString(), c == '\'' ? STRING : NAME);
        }
        if (Character.isLetter(c) || c == '_') {
            while (pos < sql.length() && (Character.isLetterOrDigit(sql.charAt(pos)) || sql.charAt(pos) == '_')) {
                pos++;
            }
            return new Token(sql.substring(start, pos), WORD);
        }
        if (Character.isDigit(c)) {
            // Digits and dots are taken together, so "1.2.3" is one NUMBER token; a leading sign
            // is a separate SYMBOL.
            while (pos < sql.length() && (Character.isDigit(sql.charAt(pos)) || sql.charAt(pos) == '.')) {
                pos++;
            }
            return new Token(sql.substring(start, pos), NUMBER);
        }
        // Only <=, >=, != and <> are two-character symbols; every other character, such as = or a
        // comma, is a symbol on its own.
        if ((c == '<' || c == '>' || c == '!') && pos < sql.length() && (sql.charAt(pos) == '=' || c == '<' && sql.charAt(pos) == '>')) {
            pos++;
        }
        return new Token(sql.substring(start, pos), SYMBOL);
    }

    public Token peek() throws ExcelException {
        int p = pos;
        Token t = next();
        pos = p;
        return t;
    }

    /** Takes the next token if it is this word or symbol. */
    public boolean accept(String s) throws ExcelException {
        if (peek().is(s)) {
            next();
            return true;
        }
        return false;
    }

    public void expect(String s) throws ExcelException {
        if (!accept(s)) {
            // The message shows the token found without taking it, empty at the end of text.
            throw new ExcelException("Parse", Messages.format("Expected {0} but found [{1}].", s, peek().text));
        }
    }

    public boolean isAtEnd() throws ExcelException {
        return peek().type == END;
    }
}
