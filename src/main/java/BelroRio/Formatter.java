package BelroRio;

/**
 * A formatter called as a function: LEFT(text, count).
 */
public interface Formatter {
   String evaluate(String[] args) throws ExcelException;
}
