package BelroRio;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SQL functions by name, without case: HEX, CHAR and the registered ones.
 */
public class FunctionRegistry {
    /** The spreadsheet ROUND(number, digits), halves away from zero; FIXED rounds with it. */
    static final ExcelFunction ROUND = new ExcelFunction() {
        public String getName() { return "ROUND"; }
        public int getMinArgs() { return 2; }
        public int getMaxArgs() { return 2; }
        public Object evaluate(Object[] args, boolean trimStrings) {
            double[] d = {0};
            int[] digits = {0};
            if (!FormulaValues.tryGetDouble(args[0], d, trimStrings) || !FormulaValues.tryParseInt(args[1], digits, trimStrings)) return FormulaError.VALUE;
            return new java.math.BigDecimal(Double.toString(d[0])).setScale(digits[0], java.math.RoundingMode.HALF_UP).doubleValue();
        }
    };

    private static final Map<String, CustomFunction> FUNCTIONS = new ConcurrentHashMap<String, CustomFunction>();

    static {
        register(new HexFunction());
        register(new CharFunction());
    }

    /** Adds the function, or replaces the one of the same name. */
    public static void register(CustomFunction function) {
        FUNCTIONS.put(function.getName().toUpperCase(), function);
    }

    public static CustomFunction get(String name) throws ExcelException {
        CustomFunction function = FUNCTIONS.get(name.toUpperCase());
        if (function == null) {
            throw new ExcelException("Function", Messages.format("The function [{0}] does not exist.", name));
        }
        return function;
    }
}
