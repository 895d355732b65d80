package BelroRio;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

abstract class DataFormat {
	
	/**
	 * One instance of each format; forContext gives each caller a new one of its own.
	 */
	public static DataFormat XML_FORMAT = new XmlItemWriter();
	public static DataFormat JSON_FORMAT = new JsonFormat();
	public static DataFormat ATOM_FORMAT = new AtomFormat();
	public static DataFormat RSS_FORMAT = new RssFormat();
	public static DataFormat VCARD_FORMAT = new VCardFormat();

	/*
	 * Execution context of the format.
	 */
	private PropertyBag context = null;

	/**
	 * Utility to get a new instance of the DataFormat class depending on
	 * a given context.
	 * 
	 * @param context the context containing at least a property "format".
	 * @return the DataFormat instance, configured with the given format.  
	 * @throws ExcelException if the context is null or the format is not supported.
	 */
	public static DataFormat forContext(PropertyBag context) throws ExcelException {
		if (context == null) {
			throw new ExcelException("rsb:context", "The context cannot be null.");
		}
		DataFormat df = null;
		String format = context.getString("format");

		// Detecting the format
		String fm = format == null ? "" : format.toUpperCase();
		if (fm.equals("XML")) {
			df = new XmlItemWriter();
		} else if (fm.equals("JSON")) {
			df = new JsonFormat();
		} else if (fm.equals("RSS")) {
			df = new RssFormat();
		} else if (fm.equals("ATOM")) {
			df = new AtomFormat();
		} else if (fm.equals("VCARD")) {
			df = new VCardFormat();
		}
		if (df == null) {
			throw new ExcelException("rsb:format", "Unable to read the item from the file. The format of the file is not supported.");
		}
		// reset creates the buffers that read and write need.
		df.reset();
		df.setContext(context);
		return df;
	}
	
	void setContext(PropertyBag context) {
		this.context = context;
	}

	PropertyBag getContext() {
		return context;
	}
	
	/**
	 * Reads data from the reader.
	 * 
	 * @param reader the reader providing the data.
	 * @throws ExcelException in case of bad formatting.
	 */
	public abstract void read(InputStreamReader reader) throws ExcelException;
	
	/**
	 * Writes the item to the writer.
	 * 
	 * @param writer the writer receiving the data.
	 * @throws ExcelException in case of bad formatting.
	 */
	public abstract void write(OutputStreamWriter writer) throws ExcelException;
	
	/**
	 * Reset the format data.
	 */
	public abstract void reset();

	/**
	 * For subclasses to call before work that needs the context set by forContext.
	 */
	protected void requireContext() throws ExcelException {
		if (getContext() == null) {
			throw new ExcelException("rsb:context", "Cannot retrieve the execution context.");
		}	
	}

}
