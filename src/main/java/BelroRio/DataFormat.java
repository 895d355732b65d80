package BelroRio;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

abstract class DataFormat {
	
	/**
	 * Shared single instances. forContext resets and rebinds the same object, so callers that ask
	 * for the same format share its state and context.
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
		// A missing "format" property makes toUpperCase throw NullPointerException.
		String format = context.getString("format");

		// Detecting the format
		String fm = format.toUpperCase();
		if (fm.equals("XML")) {
			df = XML_FORMAT;
		} else if (fm.equals("JSON")) {
			df = JSON_FORMAT;
		} else if (fm.equals("RSS")) {
			df = RSS_FORMAT;
		} else if (fm.equals("ATOM")) {
			df = ATOM_FORMAT;
		} else if (fm.equals("VCARD")) {
			df = VCARD_FORMAT;
		}
		if (df == null) {
			throw new ExcelException("rsb:format", "Unable to read the item from the file. The format of the file is not supported.");
		}
		// The reset comes before setContext so that data left by an earlier caller of this shared
		// instance does not carry over.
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
