/*
 * Implements a one-argument SQL CHAR function that turns a code from 0 to 255 into a one-character
 * string.
 */
package BelroRio;

import java.sql.Types;

public class CharFunction extends SqlFunction {
    public CharFunction() {
        super("CHAR", Types.VARCHAR, 1, 1);
    }

    @Override
    public Object evaluate(Object[] args) throws Exception {
        validateArgs(args);

        if (isNull(args[0])) return null;

        // get input parameters
        int code = TypeConverter.toInt(args[0], -1);

        // For example, 65 gives "A", while 256 or a -1 conversion result gives null.
        if ((code >= 0) && (code <= 0xff)) {
            return "" + (char) code;
        }

        return null;
    }
}
