package BelroRio;

import java.io.InputStream;

/**
 * Where a workbook comes from; alias is its key in ExcelCache and the connection's handle.
 */
public class ExcelOptions {
	public String alias;
	public String file;
	public InputStream stream;
}
