/*
 * Accumulates generated source code for one target language in a single buffer, tracking
 * indentation, escaping string literals and comments, and handing out numbered variable names.
 * Callers chain append, newline, indent and outdent to build the text. newVariable and
 * releaseVariable must be paired like a stack for each base name, and the constructor reserves the
 * context variable. createForLanguage picks the subclass, and the static path helpers turn a file
 * path into a package path and a class name.
 */
package BelroRio;

import java.util.HashMap;
import java.util.Vector;

public abstract class SourceWriter {

    private static final String INDENT_UNIT = "  ";
    private static final String CONTEXT_NAME = "ctx";
    /**
     * Protected so subclasses can write to it directly.
     */
    protected StringBuffer buffer = new StringBuffer();
    private int indentLevel = 0;
    /**
     * For each base name, the number of the current variable: 0 means the bare name, n means the
     * name followed by n, and -1 means every variable has been released.
     */
    private HashMap<String, Integer> variableCounts = new HashMap<String, Integer>();

    /**
     * List of properties to be used with this writer
     */
    private ParameterSet properties = null;

    public SourceWriter() {
        try {
            // Reserves ctx so currentContextVariable works immediately. The exception cannot arise
            // for this non-empty name and is ignored.
            this.newVariable(CONTEXT_NAME);
        } catch (ExcelException e) {
        }
    }

    /**
     * Returns the identifier of the language.
     */
    public abstract String language();

    @Override
    public String toString() {
        return buffer.toString();
    }

    public SourceWriter indent() {
        indentLevel++;
        // Also appends one unit right away, so the line just begun by newline gets the deeper
        // indent without waiting for the next newline.
        buffer.append(INDENT_UNIT);
        return this;
    }


    public SourceWriter outdent() {
        indentLevel--;

        // Extra outdent calls are absorbed here instead of driving the level negative.
        if (indentLevel < 0) {
            indentLevel = 0;
        }

        // in most cases, if the last 2 characters are INDENT_UNIT, delete them
        if (buffer.length() >= INDENT_UNIT.length()) {
            if (INDENT_UNIT.equals(buffer.substring(buffer.length() - (INDENT_UNIT.length())))) {
                buffer.setLength(buffer.length() - INDENT_UNIT.length());
            }
        }

        return this;
    }

    public SourceWriter newline() {
        // Every new line starts with the current indent, one unit per level.
        buffer.append(StringUtils.LINE_SEPARATOR);

        for (int i = indentLevel; i > 0; i--) {
            buffer.append(INDENT_UNIT);
        }

        return this;
    }

    public SourceWriter endStatement() {
        return append(";").newline();
    }

    public SourceWriter append(String str) {
        // A null string is skipped silently rather than written as the word null.
        if (str != null) {
            buffer.append(str);
        }

        return this;
    }

    public SourceWriter appendComment(String comment) {
        // Uses the escaper with // as the prefix and again after each line break, so a multi-line
        // comment stays commented.
        appendEscaped(comment, "//", "//", "");
        return this;
    }

    public SourceWriter appendLiteral(LiteralNode lit) {
        // The literal's text is taken from its source range and then quoted.
        String s = lit.source.getText(lit.start, lit.end);
        return appendQuoted(s);
    }

    public SourceWriter appendFormatted(String format, String... params) {
        buffer.append(StringUtils.replace(format, params));
        return this;
    }

    public SourceWriter appendQuoted(String string) {
        // A line break in the string closes the literal and continues on a new line with a + and a
        // fresh quote, so a two-line string becomes two joined literals.
        return appendEscaped(string, "\"", "  + \"", "\"");
    }

    public SourceWriter truncate(int number) {
        // Removes that many characters from the end; a number larger than the length makes
        // setLength throw IndexOutOfBoundsException.
        buffer.setLength(buffer.length() - number);
        return this;
    }

    /**
     * Throws for an unknown base name or one with no live variable. After two newVariable("row")
     * calls it returns row1.
     */
    public String getVariable(String basename) throws ExcelException {
        if (StringUtils.isEmpty(basename) || !variableCounts.containsKey(basename)
            || variableCounts.get(basename).intValue() < 0) {
            throw new ExcelException("rsb:compile", "Cannot find variable named: " + basename + ".");
        }

        int number = variableCounts.get(basename).intValue();

        if (number > 0) {
            basename += number;
        }

        return basename;
    }

    /**
     * Start the new variable basename.
     *
     * @return the full name of the variable
     */
    public String newVariable(String basename) throws ExcelException {
        if (StringUtils.isEmpty(basename)) {
            throw new ExcelException("rsb:compile", "The basename should not be empty.");
        }

        // Starting at -1 makes the first variable of a name the bare name, giving row, then row1,
        // then row2.
        int number = -1;

        if (variableCounts.containsKey(basename)) {
            number = variableCounts.get(basename).intValue();
        }

        variableCounts.put(basename, (number + 1));

        return getVariable(basename);
    }


    public String releaseVariable(String basename) throws ExcelException {
        if (StringUtils.isEmpty(basename)) {
            throw new ExcelException("rsb:compile", "The basename should not be empty.");
        }

        String var = getVariable(basename);

        // The name is read before the count is decremented, so releasing after row1 returns row1
        // and the current name becomes row again.
        variableCounts.put(basename, (variableCounts.get(basename).intValue() - 1));

        return var;
    }


    public String newContextVariable() throws ExcelException {
        return newVariable(CONTEXT_NAME);
    }


    public String currentContextVariable() throws ExcelException {
        return getVariable(CONTEXT_NAME);
    }

    public String releaseContextVariable() throws ExcelException {
        return releaseVariable(CONTEXT_NAME);
    }


    public SourceWriter appendContextVariable() throws ExcelException {
        return append(currentContextVariable());
    }

    public ParameterSet getProperties() {
        return properties;
    }


    public void setProperties(ParameterSet params) {
        properties = params;
    }

    public boolean getBooleanProperty(String name, boolean defaultValue) throws ExcelException {
        // A missing or empty value gives the default. Otherwise only "true", in any case, gives
        // true, so "yes" gives false.
        if (properties == null || StringUtils.isEmpty(name) || StringUtils.isEmpty(properties.getValue(name))) {
            return defaultValue;
        }

        return StringUtils.equalsIgnoreCase(properties.getValue(name), "true");
    }

    public String getProperty(String name, String defaultValue) throws ExcelException {
        // An empty value counts as missing and yields the default.
        if (properties == null || StringUtils.isEmpty(name) || StringUtils.isEmpty(properties.getValue(name))) {
            return defaultValue;
        }

        return properties.getValue(name);
    }

    protected SourceWriter appendEscaped(String str, String prefix, String indentPrefix, String suffix) {
        // Null writes the bare word null, with no prefix or suffix.
        if (str == null) {
            return append("null");
        }

        buffer.append(prefix);

        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);

            switch (c) {
                case '\b':
                    buffer.append("\\b");
                    break;
                case '\t':
                    buffer.append("\\t");
                    break;
                case '\n':
                    // A line break ends the current piece with the suffix, starts a new indented
                    // line and resumes with indentPrefix.
                    buffer.append("\\n").append(suffix);
                    newline();
                    buffer.append(indentPrefix);
                    break;
                case '\f':
                    buffer.append("\\f");
                    break;
                case '\r':
                    buffer.append("\\r");
                    break;
                case '\"':
                case '\\':
                    // Quotes and backslashes are preceded by a backslash.
                    buffer.append('\\').append(c);
                    break;
                default:
                    buffer.append(c);
                    break;
            }
        }

        buffer.append(suffix);
        return this;
    }

    protected static String toIdentifier(String name) {
        // For example, my-page.v1 becomes my_page_v1.
        name = StringUtils.replace(name, ".", "_");
        name = StringUtils.replace(name, ":", "_");
        name = StringUtils.replace(name, "-", "_");
        return name;
    }

    public void unsupported(String tag) throws ExcelException {
        // Always throws, naming the tag and this writer's language.
        throw new ExcelException("rsb:compile", tag + " is not supported in " + language() + ".");
    }

    public static SourceWriter createForLanguage(String language) throws ExcelException {
        // A null or empty language gives the default writer, and the names below are matched
        // ignoring case.
        if (StringUtils.isEmpty(language)) {
            return new DefaultSourceWriter();
        }

        if (StringUtils.equalsIgnoreCase(language, "aspx") || StringUtils.equalsIgnoreCase(language, "asp.net")) {
            return new AspNetSourceWriter();
        }

        if (StringUtils.equalsIgnoreCase(language, "jsp")) {
            return new JspSourceWriter();
        }

        throw new ExcelException("rsb:compile", "Unsupported compile language: " + language + ".");
    }


    public static String packagePath(String fileName) {
        return buildPackagePath(fileName, false);
    }

    public static String buildPackagePath(String fileName, boolean withOnIdentifier) {
        // Both slash styles count as separators, and the last part, the file name, is skipped by
        // the loop.
        String[] parts = StringUtils.split(StringUtils.replace(fileName, "/", "\\"), true, "\\", false);
        Vector segments = new Vector();

        if (withOnIdentifier) {
            segments.add("rssbus");
        } else {
            segments.add("rssbus");
        }

        for (int i = 0; i < (parts.length - 1); i++) {
            // A ".." part drops the previous segment, including the root if it climbs that far;
            // a/b/../c/page.rsb gives rssbus.a.c.
            if (parts[i].equals("..")) {
                if (segments.size() > 0) {
                    segments.setSize(segments.size() - 1);
                }
            } else {
                segments.add(toIdentifier(parts[i]));
            }
        }

        return StringUtils.join(".", (String[]) segments.toArray(new String[segments.size()]));
    }


    public static String classNameOf(String fileName) throws ExcelException {
        fileName = StringUtils.replace(fileName, "/", "\\");

        String[] parts = StringUtils.split(fileName, true, "\\", false);

        // Throws when the split yields no parts at all.
        if (parts.length <= 0) {
            throw new ExcelException("", "Cannot get class name from filename: " + fileName);
        }

        // For x/page.rsb this returns page_rsb.
        return toIdentifier(parts[parts.length - 1]);
    }
}
