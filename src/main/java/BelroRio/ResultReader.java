/*
 * Extends ResultCursor with an availability check, reads of a column's value or text, and opening
 * a further cursor.
 */
package BelroRio;

interface ResultReader extends ResultCursor {
    
    boolean isAvailable();

    Object readValue(ResultContext column, int rowIndex) throws Exception;

    String readText(ResultContext column) throws Exception;

    ResultCursor openReader() throws Exception;

}
