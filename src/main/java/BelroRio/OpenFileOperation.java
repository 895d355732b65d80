package BelroRio;

import java.io.InputStream;
import java.util.UUID;

/**
 * Opens the workbook of the parameters' file, or of the stream in the properties, and keeps it in
 * ExcelCache under a new alias, which becomes the handle.
 */
public class OpenFileOperation {
	public void run(PropertyBag properties, ParameterSet parameters, HandleHolder holder) throws ExcelException {
		ExcelOptions options = new ExcelOptions();
		options.alias = UUID.randomUUID().toString();
		options.file = parameters.getValue("file");
		if (options.file == null) options.stream = (InputStream) properties.getObject("file");
		try {
			ExcelCache.getWorkbook(options, false).book();
		} catch (ExcelException ex) {
			ExcelCache.evict(options);
			throw ex;
		}
		holder.handle = options.alias;
	}
}
