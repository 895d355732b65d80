/*
 * Turns an operation's connection properties into a ParameterSet, opens or reuses a workbook
 * handle, and runs the subclass's perform against that workbook. run stores the operation as
 * properties, calls configure, and then fetches the workbook through ExcelCache using the "handle"
 * and "file" parameters that configure set, so configure must finish before any workbook access.
 * configure may itself execute an OpenFileOperation and write the resulting handle back onto the
 * connection, and later operations on that connection then reuse it. Input streams other than
 * FileInputStream and ByteArrayInputStream are copied into memory and kept in a static,
 * lock-guarded cache keyed by the stream's hash code until releaseInputStream drops them.
 */
package BelroRio;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import cdata.jdbc.excel.ExcelConnection;

/**
 * <P>
 * Base class for Excel operations; builds the operation parameters from the
 * connection properties.
 * </P>
 */
public class ExcelOperationBase {
	/**
	 * Key under which parseHeaderOptions files a Header or Orientation value given without a table
	 * name; headerPosition falls back to it when a table has no entry of its own.
	 */
	private static String defaultKey = "default_property_key_name";
	/**
	 * Shared by all instances, this maps a stream's hashCode string to its in-memory
	 * ByteArrayInputStream copy; every access to it holds streamCacheLock.
	 */
	private static Hashtable streamCache = new Hashtable();
	private static Object streamCacheLock = new Object();

	/**
	 * Compares every table the connection lists against tableName, ignoring case. A null list
	 * gives false, and any failure while listing is rethrown as a TableExistException.
	 */
	public static boolean tableExists(ExcelConnection conn, String tableName)
			throws ExcelException {
		try{
			TableInfo[] tables=conn.getTables(null, null, null).toArray();
			if(tables!=null){
				for(int i=0;i<tables.length;i++){
					if(StringUtils.equalsIgnoreCase(tables[i].getName(),tableName)){
						return true;
					}
				}
			}
		}catch(Exception ex){
			throw new ExcelException("TableExistException","",ex);
		}
		return false;
	}
	
	/**
	 * Operation properties.
	 */
	protected PropertyBag properties = null;

	/**
	 * Base connection object.
	 */
	protected ExcelConnection connection = null;

	/**
	 * Filter builder.
	 */
	protected CriteriaBuilder criteriaBuilder;
	protected TableResolver tableResolver;
	protected QueryDefinition query;
	/**
	 * The parameters configure made, and the workbook they name.
	 */
	protected ParameterSet parameters;
	protected ExcelWorkbook workbook;

	/**
	 * Configures from the operation, refuses a write when ReadOnly, runs perform and, with
	 * CloseFile, closes the workbook, which saves a change.
	 */
	Object run(ExcelOperation operation, boolean write) throws ExcelException {
		properties = operation;
		parameters = new ParameterSet();
		// The ReadOnly check runs after configure because configure is what copies the
		// connection's ReadOnly property into parameters.
		configure(parameters);
		if (write && StringUtils.toBoolean(parameters.getValue("ReadOnly"), false))
			throw ExceptionFactory.create("ExecuteOperationException",
					"The connection is read-only: {0} cannot be changed.", new Object[] { properties.getString("Table") });
		ExcelOptions options = new ExcelOptions();
		options.alias = parameters.getValue("handle");
		options.file = parameters.getValue("file");
		// In stream mode configure stores the stream on properties rather than in parameters, so
		// here only the handle alias comes from a parameter.
		workbook = ExcelCache.getWorkbook(options, false);
		try {
			return perform();
		} finally {
			// CloseFile is "true" only when BufferChanges is false, so such connections close the
			// workbook after every operation, even when perform throws.
			if (StringUtils.toBoolean(parameters.getValue("CloseFile"), false))
				workbook.close();
		}
	}

	/**
	 * The operation's work, done by the subclass of its kind.
	 */
	protected Object perform() throws ExcelException {
		return null;
	}

	protected ExcelTable table() throws ExcelException {
		return new ExcelTable(workbook, parameters, properties.getString("Table"));
	}

	/**
	 * Configure execute operation parameters.
	 */
	protected void configure(ParameterSet parameters) throws ExcelException {
		// Creates criteria builder.
		criteriaBuilder = new CriteriaBuilder();
		// Gets connection.
		connection = (ExcelConnection) properties.getObject("connection");

		query = (QueryDefinition) properties.getObject("query");

		tableResolver = new TableResolver(connection, query);

		// Sets Excel file parameter.
		Object excelFileObject = connection.getObjectProperty("ExcelFile");
		boolean streamMode = false;
		// A non-empty path string goes into parameters under both "file" and "ExcelFile". An
		// InputStream is cached instead and set on properties. Anything else, including an empty
		// string or null, is rejected.
		if (excelFileObject instanceof String
				&& !StringUtils.isEmpty(((String) excelFileObject))) {
			parameters.set("file",
					(String) excelFileObject);
			parameters.set("ExcelFile", (String) excelFileObject);
		} else if (excelFileObject instanceof InputStream) {
			InputStream cachedStream = cacheStream((InputStream) excelFileObject);
			properties.setObject("file",
					cachedStream);
			properties.setObject("ExcelFile", cachedStream);
			streamMode = true;
		} else {
			throw ExceptionFactory
					.create("ExecuteOperationException",
							"You must specify an Excel file: Set the ExcelFile property to an .xlsx file.",
							new Object[] { });
		}

		String allowFormula = connection
				.getProperty("AllowFormula");
		if (!StringUtils.isEmpty(allowFormula))
			parameters.set("AllowFormula", allowFormula);

		String hasCrossSheetReferences = connection
				.getProperty("HasCrossSheetReferences");
		if (!StringUtils.isEmpty(hasCrossSheetReferences))
			parameters.set("HasCrossSheetReferences",
					hasCrossSheetReferences);

		String logFileConfig = connection
				.getProperty("LogFile");
		if (!StringUtils.isEmpty(logFileConfig))
			parameters.set("LogFile", logFileConfig);

		boolean readOnly = StringUtils
				.toBoolean(connection.getProperty("ReadOnly"),false);
		
		if(readOnly){
			parameters.set("ReadOnly", "true");
		}
		
		boolean bufferChanges = StringUtils
				.toBoolean(connection
						.getProperty("BufferChanges"), true);
		
		// BufferChanges defaults to true. A value of false is refused for a stream source;
		// otherwise it sets CloseFile, so run closes the workbook after each operation.
		if (!bufferChanges) {
			if (streamMode) {
				throw ExceptionFactory
						.create("ExcelException",
								"The \"BufferChanges\" should be true if the ExcelFile is stream.",
								new Object[] {});
			}
			parameters.set("CloseFile", "true");
		} else {
			parameters.set("CloseFile", "false");
		}

		// Set connection use.
		String userConnection = connection
				.getProperty("_userconnection");
		if (!StringUtils.isEmpty(userConnection))
			parameters.set("ConnectionId", userConnection);

		// page size.
		String pageSize = connection
				.getProperty("PageSize");
		if (!StringUtils.isEmpty(pageSize)) {
			parameters.set("Count", pageSize);
		}

		// temp db.
		String tempDb = connection
				.getProperty("TempDb");
		if (!StringUtils.isEmpty(tempDb)) {
			parameters.set("TempDb", tempDb);
		}

		// EmptyValueReadMode
		String emptyValueReadMode = connection
				.getProperty("EmptyValueMode");
		if (!StringUtils.isEmpty(emptyValueReadMode)) {
			parameters.set("EmptyValueReadMode",
					emptyValueReadMode);
		}

		// NullValueReadMode
		String nullValueReadMode = connection
				.getProperty("NullValueMode");
		if (!StringUtils.isEmpty(nullValueReadMode)) {
			parameters.set("NullValueReadMode",
					nullValueReadMode);
		}

		// DefineTables
		String defineTables = connection
				.getProperty("DefineTables");
		// Maps each defined table name to its range with "!" replaced by "#", so "T1=Sheet1!A1:C5"
		// gives T1 → "Sheet1#A1:C5".
		Hashtable definedTableMap = new Hashtable();
		if (!StringUtils.isEmpty(defineTables)) {
			String[] defineTable = StringUtils.split(
					defineTables, true, ",", true);
			for (int i = 0; i < defineTable.length; i++) {
				String[] aDefineTable = StringUtils.split(defineTable[i],
						false, "=", true);
				
				// An entry without exactly one non-empty name and one non-empty range is skipped.
				// The index i still follows the entry's position in the list, so the indexed
				// parameters can have gaps.
				if(aDefineTable.length==2&&!StringUtils.isEmpty(aDefineTable[0])&&
						!StringUtils.isEmpty(aDefineTable[1])){
					aDefineTable[1]=StringUtils.replace(aDefineTable[1], "!", "#");
					definedTableMap.put(aDefineTable[0], aDefineTable[1]);
					parameters.setIndexed("DefineTableName", aDefineTable[0], i);
					parameters.setIndexed("DefineTableValue", aDefineTable[1], i);
				}
			}
		}

		String tableName = properties.getString("Table");
		if (StringUtils.isEmpty(tableName)) {
			tableName = properties.getString("TableName");
		}
		if (!StringUtils.isEmpty(tableName)) {
			// When the table is a defined name, Dimension gets the text after the first "#" and
			// sheet gets the whole definition; for T1 above these are "A1:C5" and "Sheet1#A1:C5".
			// Otherwise sheet is the table name itself.
			if(definedTableMap.containsKey(tableName)){
			String definition=(String)definedTableMap.get(tableName);
			parameters.set("Dimension", definition.substring(definition.indexOf("#")+1));
			tableName=definition;
			}
			parameters.set("sheet", tableName);
		}

		// SupportEnhancedSQL
		String supportEnhancedSQL = connection
				.getProperty("SupportEnhancedSQL");
		if (!StringUtils.isEmpty(supportEnhancedSQL)) {
			parameters.set("SupportEnhancedSQL",
					supportEnhancedSQL);
		}

		// TypeDetectionScheme
		String typeDetectionScheme = connection
				.getProperty("TypeDetectionScheme");
		int rowScanDepth = StringUtils.toInt(
				connection
						.getProperty("RowScanDepth"), 0);
		// Scheme names are compared case-insensitively. An empty value or none gives depth 0,
		// rowscan uses RowScanDepth (0 when unset), columnformat gives -1, and any other value
		// throws.
		if (StringUtils.isEmpty(typeDetectionScheme)
				|| typeDetectionScheme.toLowerCase().equals("none")) {
			parameters.set("RowScanDepth", "" + 0);
		} else if (typeDetectionScheme.toLowerCase().equals("rowscan")) {
			parameters.set("RowScanDepth", "" + rowScanDepth);
		} else if (typeDetectionScheme.toLowerCase().equals("columnformat")) {
			parameters.set("RowScanDepth", "-1");
		} else {
			throw new ExcelException("Excel Exception",
					"Unknown TypeDetectionScheme [" + typeDetectionScheme
							+ "]");
		}

		// EmptyTextMode
		String emptyTextMode = connection
				.getProperty("EmptyTextMode");
		if (!StringUtils.isEmpty(emptyTextMode)) {
			parameters.set("EmptyTextMode",
					emptyTextMode);
		}

		// Recalculate - default true.
		String recalculate = connection
				.getProperty("Recalculate");
		// Recalculate and IgnoreCalcError are always written, falling back to "true" and "false".
		// The optional settings above are set only when present.
		if (!StringUtils.isEmpty(recalculate)) {
			parameters.set("Recalculate", recalculate);
		} else {
			parameters.set("Recalculate", "true");
		}

		// IgnoreCalcError - default false.
		String ignoreCalcError = connection
				.getProperty("IgnoreCalcError");
		if (!StringUtils.isEmpty(ignoreCalcError)) {
			parameters.set("IgnoreCalcError", ignoreCalcError);
		} else {
			parameters.set("IgnoreCalcError", "false");
		}

		// FormulaExtension
		String formulaExtension = connection
				.getProperty("FormulaExtension");
		if (!StringUtils.isEmpty(formulaExtension)) {
			parameters.set("FormulaExtension",
					formulaExtension);
		}

		// TypeDetectionScheme
		String pTypeDetectionScheme = connection
				.getProperty("TypeDetectionScheme");
		if (!StringUtils.isEmpty(pTypeDetectionScheme)) {
			parameters.set("TypeDetectionScheme",
					pTypeDetectionScheme);
		}

		// Header - default is false.
		String header = connection.getProperty("Header");
		if (StringUtils.isEmpty(header)) {
			header = "false";
		}

		// Orientation - default is vertical.
		String orientation = connection
				.getProperty("Orientation");
		if (StringUtils.isEmpty(orientation)) {
			orientation = "vertical";
		}

		// Parse the per-table header and orientation options.
		Hashtable headers = parseHeaderOptions(header);
		Hashtable orientations = parseHeaderOptions(orientation);
		// Builds the union of table names from both maps, normalized and without duplicates. The
		// default key takes part like any other name.
		List keys = new ArrayList();
		Enumeration en = headers.keys();
		while (en.hasMoreElements()) {
			keys.add(StringUtils.normalize((String) en.nextElement()));
		}
		en = orientations.keys();
		while (en.hasMoreElements()) {
			String key = (String) en.nextElement();
			if (!keys.contains(StringUtils.normalize(key))) {
				keys.add(StringUtils.normalize(key));
			}
		}
		// Each name becomes "name=Position,", so header true with orientation horizontal gives
		// "Sheet1=Left,". The finished string keeps a trailing comma.
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < keys.size(); i++) {
			String key = (String) keys.get(i);
			String value = headerPosition(key, headers, orientations);
			res.append(key).append("=");
			res.append(value);
			res.append(",");
		}
		parameters.set("headerlocation", res.toString());

		// Only an operation that carries a query expression gets criteria, OrderBy and limit
		// parameters. The SQL text is built first because FilterFactory creates, from that text,
		// the filter passed to buildCriteria.
		if (query != null && query.getExpression() != null) {
			String sql = criteriaBuilder.buildSql(query.getExpression());
			TableReference tableReference = query.getExpression()
					.getTableReference();
			String schema = tableReference.getSchemaName();
			String table = tableReference.getTableName();
			try {
				ExpressionFilter expressionFilter = new ExpressionFilter(
						FilterFactory.createFilter(connection, schema, table, sql));
				String criteria = criteriaBuilder
						.buildCriteria(query.getExpression(), expressionFilter, true);
				if (!StringUtils.isEmpty(criteria))
					parameters.set("criteria", criteria);
			} catch (Exception ex) {
				// Criteria are optional; a failing filter is ignored.
			}
			
			String orderBy = criteriaBuilder.buildOrderBy(query.getExpression(),
					true);

			if (!StringUtils.isEmpty(orderBy))
				parameters.set("OrderBy", orderBy);
			
			String limit = criteriaBuilder
					.buildLimit(query.getExpression());
			if (!StringUtils.isEmpty(limit))
				parameters.set("limit",
						limit);
		}

		// A stream with BufferChanges false has already thrown, so this branch runs exactly when
		// BufferChanges is true. A handle stored on the connection is reused. Otherwise
		// OpenFileOperation is executed through the operation, and its handle is saved on the
		// connection for later operations.
		if (streamMode || bufferChanges) {
			String handle = connection
					.getProperty("_excelFileHandle");
			if (StringUtils.isEmpty(handle)) {
				// need to open the input stream.
				HandleHolder handleHolder = new HandleHolder();
				OpenFileOperation openOperation = new OpenFileOperation();

				((ExcelOperation) properties).execute(openOperation,
						parameters, handleHolder);

				// An open that leaves the holder's handle empty is treated as a failure rather
				// than passed on.
				if (StringUtils.isEmpty(handleHolder.handle))
					throw ExceptionFactory.create(
							"ExcelException",
							"The open operation is failed.",
							new Object[] {});
				parameters.set("handle", handleHolder.handle);

				try {
					connection.setProperty(
							"_excelFileHandle", handleHolder.handle);
				} catch (Exception ex) {
					throw ExceptionFactory.create(
							"ExcelException",
							"The open operation is failed.", new Object[] { ex });
				}
			} else {
				parameters.set("handle", handle);
			}
		}
	}
	
	/**
	 * Release  input stream.
	 */
	protected void releaseInputStream(){
		// Only an InputStream source has anything to release. The cached copy stored under its
		// hash code is closed and removed, then the caller's stream is closed as well. Close
		// failures are ignored, so both steps always run.
		Object excelFileObject = this.connection
				.getObjectProperty("ExcelFile");
		if(excelFileObject instanceof InputStream){
			String idString=excelFileObject.hashCode()+"";
			synchronized(streamCacheLock){
				if(streamCache.containsKey(idString)){
					InputStream current=(InputStream)streamCache.get(idString);
					try{
					current.close();
					}catch(Exception ex){};
					streamCache.remove(idString);
				}
				try{
				((InputStream)excelFileObject).close();
				}catch(Exception ex){};
			}
		}
	}
	
	/**
	 * FileInputStream and ByteArrayInputStream are returned unchanged. Any other stream is read to
	 * its end into memory once, and later calls with the same stream object get that cached copy
	 * back.
	 */
	private InputStream cacheStream(InputStream is) throws ExcelException{
		try{
			if(is instanceof FileInputStream|| is instanceof ByteArrayInputStream){
				return is;
			}else{
				String idString=is.hashCode()+"";
				synchronized(streamCacheLock){
					if(streamCache.containsKey(idString)){
						InputStream current=(InputStream)streamCache.get(idString);
						return current;
					}else{
						ByteArrayOutputStream baos=new ByteArrayOutputStream();
						byte[] b=new byte[4096];
						int count=0;
						while((count=is.read(b))>0){
							baos.write(b, 0, count);
						}
						
						ByteArrayInputStream bais=new ByteArrayInputStream(baos.toByteArray());
						streamCache.put(idString, bais);
						return bais;
						
					}
				}
			}
		}catch(Exception ex){
			throw new ExcelException("ExcelException","Converting InputStream failed. ERROR:"+ex.getMessage());
		}finally{
			// Every stream except a FileInputStream is closed after use, including on a cache hit.
			// Closing a returned ByteArrayInputStream has no effect, so it stays readable.
			try{
				if(!(is instanceof FileInputStream)){
					is.close();
				}
				}catch(Exception ex){};
		}
	}

	/**
	 * A table's own entry wins over the default key. With neither, header falls back to
	 * toBoolean's default of true and orientation counts as vertical. The results are: true and
	 * vertical give Top, true otherwise gives Left, false and vertical give None, false otherwise
	 * gives NoneVertical.
	 */
	private String headerPosition(String tableName, Hashtable headers,
			Hashtable orientations) throws ExcelException {
		String header = "";
		if (headers.containsKey(tableName))
			header = (String) headers.get(tableName);
		else if (headers.containsKey(defaultKey))
			header = (String) headers.get(defaultKey);

		String orientation = "";
		if (orientations.containsKey(tableName))
			orientation = (String) orientations.get(tableName);
		else if (orientations.containsKey(defaultKey))
			orientation = (String) orientations.get(defaultKey);
		String position = "";
		if (StringUtils.toBoolean(header, true)) {
			if (StringUtils.isEmpty(orientation)
					|| StringUtils.equalsIgnoreCase(orientation, "vertical"))
				position = "Top";
			else
				position = "Left";
		} else {
			if (StringUtils.isEmpty(orientation)
					|| StringUtils.equalsIgnoreCase(orientation, "vertical"))
				position = "None";
			else
				position = "NoneVertical";
		}

		return position;
	}

	/**
	 * Splits on commas, then splits each token on "=". A single part is stored under defaultKey, a
	 * name=value pair under the normalized name, and tokens with more parts are dropped. A later
	 * token replaces an earlier one with the same name.
	 */
	private Hashtable<String, String> parseHeaderOptions(String raw) {
		Hashtable dict = new Hashtable();
		if (StringUtils.isEmpty(raw)) {
			return dict;
		}
		String tokens[] = StringUtils.splitByChar(raw, true, ',',
				true, true);

		if (tokens == null) {
			return dict;
		}
		for (int i = 0; i < tokens.length; i++) {
			String pair[] = StringUtils.splitByChar(tokens[i], true, '=',
					true, true);
			if (pair == null) {
				continue;
			}
			if (pair.length == 1) {
				dict.put(defaultKey, pair[0]);
			} else if (pair.length == 2) {
				dict.put(StringUtils.normalize(pair[0]), pair[1]);
			}
		}
		return dict;
	}
}
