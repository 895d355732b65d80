package BelroRio;

/**
 * The base of the built-in SQL functions: a name, the java.sql.Types type of the result and the
 * number of arguments taken.
 */
public abstract class SqlFunction implements CustomFunction {
    private final String name;
    private final int minArgs;
    private final int maxArgs;

    protected SqlFunction(String name, int type, int minArgs, int maxArgs) {
        this.name = name;
        this.minArgs = minArgs;
        this.maxArgs = maxArgs;
    }

    public String getName() {
        return name;
    }

    protected void validateArgs(Object[] args) throws ExcelException {
        if (args.length < minArgs || args.length > maxArgs) {
            throw new ExcelException("Function", Messages.format("{0} takes {1} to {2} arguments.", name, minArgs, maxArgs));
        }
    }

    protected boolean isNull(Object value) {
        return value == null;
    }
}
