package BelroRio;

/**
 * Receives the handle of an opened workbook.
 */
public class HandleHolder {
	public String handle;
}
