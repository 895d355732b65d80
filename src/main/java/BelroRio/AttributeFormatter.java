package BelroRio;

/**
 * A formatter applied to an attribute's value: [attr | name(params)].
 */
public interface AttributeFormatter {
   String evaluate(String value, String[] params) throws ExcelException;
}
