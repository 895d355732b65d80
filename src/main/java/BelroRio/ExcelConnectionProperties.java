/*
 * Picks one of four flat tables of Excel driver connection-property metadata by provider kind,
 * then walks it one property row at a time. The constructor matches the provider name against
 * providerKinds and keeps the matching table in currentProperties. hasNext looks ahead for the
 * next row to report and records where it starts in nextIndex. next commits that position to
 * currentIndex. The getters then read the fields of the committed row at fixed offsets from
 * currentIndex, so each row must be reached through next before its fields are read. Rows whose
 * visible flag is not "true" are skipped unless hidden rows were requested.
 */
package BelroRio;

import java.util.Iterator;

/**
 *  A simple iterator to navigate the connection properties for the
 * Excel JDBC Driver.
 */
public class ExcelConnectionProperties implements Iterator {
  /**
   * Read only by the constructor's table lookup. After construction it no longer affects
   * iteration.
   */
  private String providerName;
  /**
   * Start index of the row last returned by next. Every getter adds its field offset to this
   * value. It is -FIELDS_PER_PROPERTY until the first successful next. It stays on the last row
   * once iteration is exhausted, because a failed next leaves it unchanged.
   */
  private int currentIndex;
  /**
   * Start index of the row found by the most recent hasNext that returned true. It is only a
   * look-ahead: next copies it into currentIndex, and nothing else reads it.
   */
  private int nextIndex;
  /**
   * When true, hasNext reports every row and ignores the visible flag at offset 8. When false,
   * only rows whose flag is exactly "true" are reported.
   */
  private boolean includeHidden;

  /**
   * Stride between rows in every table. hasNext steps by it, and the getters use offsets 0 through
   * 8 within a row. Each table's length must be a multiple of this, or the visible-flag read at i
   * + 8 runs past the end on a trailing partial row.
   */
  public final static int FIELDS_PER_PROPERTY = 9;
  // Each property takes FIELDS_PER_PROPERTY entries: name, display name, type, default value,
  // value list, description, required, category, visible.
  protected final String[] propertiesDefault = 
  { "AllowFormula","Allow Formula","boolean","true","","Whether or not to treat values starting with an equals (=) sign as formulas during inserts and updates.","false","Data","true","AutoCache","Auto Cache","boolean","false","","Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .","false","Caching","true","BatchSize","Batch Size","int","0","","The maximum size of each batch operation to submit.","false","","true","BufferChanges","Buffer Changes","boolean","true","","Indicates whether to hold changes to the data in memory until the connection is closed.","false","Connection","true","CacheConnection","Cache Connection","String","","","The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.","false","Caching","true","CacheDriver","Cache Driver","String","","","The database driver to be used to cache data.","false","Caching","true","CacheLocation","Cache Location","String","%APPDATA%\\ExampleVendor\\Excel Data Provider","","Specifies the path to the cache when caching to a file.","false","Caching","true","CacheMetadata","Cache Metadata","boolean","false","","This property determines whether or not to cache the table metadata to a file store.","false","Caching","true","ConnectionLifeTime","Connection Life Time","String","0","","The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.","false","","true","ConnectOnOpen","Connect On Open","boolean","false","","This property species whether to connect to the Excel when the connection is opened.","false","","true","DefineTables","Define Tables","String","","","Map Excel ranges to table names.","false","Connection","true","EmptyValueMode","Empty Value Mode","String","ReadAsEmpty","ReadAsEmpty,ReadAsNull","Indicates whether to read the empty values as empty or as null.","false","Data","true","ExcelFile","Excel File","String","","","The location of an Excel file.","true","Connection","true","HasCrossSheetReferences","Has Cross Sheet References","boolean","false","","Indicates how cross sheet references are handled.","false","Data","true","Header","Header","String","true","","Indicates whether the first row should be used as a column header.","false","Connection","true","IgnoreCalcError","Ignore Calc Error","boolean","false","","Indicates whether to ignore errors that occurred during the calculation.","false","Data","true","Location","Location","String","%APPDATA%\\ExampleVendor\\Excel Data Provider\\Schema","","A path to the directory that contains the schema files defining tables, views, and stored procedures.","false","Schema","true","Logfile","Logfile","String","","","A path to the log file.","false","Logging","true","MaxLogFileSize","Max Log File Size","String","100MB","","A string specifying the maximum size in bytes for a log file (for example, 10 MB). When the limit is hit, a new log is created in the same folder with the date and time appended to the end.","false","Logging","true","MaxRows","Max Rows","String","-1","","Limits the number of rows returned rows when no aggregation or group by is used in the query. This helps avoid performance issues at design time.","false","","true","NullValueMode","Null Value Mode","String","ReadAsNull","ReadAsNull,ReadAsEmpty","Indicates whether to read empty cells as null or as empty.","false","Data","true","Offline","Offline","boolean","false","","Use offline mode to get the data from the cache instead of the live source.","false","Caching","true","Orientation","Orientation","String","Vertical","Horizontal,Vertical","Indicates whether the data in Excel is laid out horizontally or vertically.","false","Connection","true","Other","Other","String","","","These hidden properties are used only in specific use cases.","false","","true","PoolIdleTimeout","Pool Idle Timeout","String","","","The allowed idle time for a connection before it is closed.","false","","true","PoolMaxSize","Pool Max Size","String","100","","The maximum connections in the pool.","false","","true","PoolMinSize","Pool Min Size","String","1","","The minimum number of connections in the pool.","false","","true","PoolWaitTime","Pool Wait Time","String","","","The max seconds to wait for an available connection.","false","","true","PseudoColumns","Pseudo Columns","String","","","This property indicates whether or not to include pseudo columns as columns to the table.","false","","true","Readonly","Readonly","boolean","false","","You can use this property to enforce read-only access to Excel from the provider.","false","","true","Recalculate","Recalculate","boolean","true","","Indicates whether to recalculate all formulas when data is read.","false","Data","true","RowScanDepth","Row Scan Depth","String","15","","Set this property to control the number of rows scanned when TypeDetectionScheme is set to RowScan.","false","","true","RTK","RTK","String","","","The runtime key used for licensing.","false","","true","SupportEnhancedSQL","Support Enhanced SQL","boolean","true","","This property enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.","false","","true","Tables","Tables","String","","","This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.","false","Schema","true","TypeDetectionScheme","Type Detection Scheme","String","ColumnFormat","None,RowScan,ColumnFormat","Determines how the provider detects the data types of columns.","false","","true","UseConnectionPooling","Use Connection Pooling","boolean","False","","This property enables connection pooling.","false","","true","Verbosity","Verbosity","String","1","","The verbosity level that determines the amount of detail included in the log file.","false","Logging","true","Views","Views","String","","","Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.","false","Schema","true"
  };

  /**
   * Used for the "cloudhub" kind. Its visible flags hide many rows that propertiesDefault shows,
   * among them the caching, logging and pooling rows. For example, AutoCache is flagged "false"
   * here and "true" in propertiesDefault, so with includeHidden false it is skipped for this
   * provider.
   */
  protected final String[] propertiesCloudHub = 
  {"AllowFormula","Allow Formula","boolean","true","","Whether or not to treat values starting with an equals (=) sign as formulas during inserts and updates.","false","Data","true","AutoCache","Auto Cache","boolean","false","","Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .","false","Caching","false","BatchSize","Batch Size","int","0","","The maximum size of each batch operation to submit.","false","","false","BufferChanges","Buffer Changes","boolean","true","","Indicates whether to hold changes to the data in memory until the connection is closed.","false","Connection","true","CacheConnection","Cache Connection","String","","","The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.","false","Caching","false","CacheDriver","Cache Driver","String","","","The database driver to be used to cache data.","false","Caching","false","CacheLocation","Cache Location","String","%APPDATA%\\ExampleVendor\\Excel Data Provider","","Specifies the path to the cache when caching to a file.","false","Caching","false","CacheMetadata","Cache Metadata","boolean","false","","This property determines whether or not to cache the table metadata to a file store.","false","Caching","false","ConnectionLifeTime","Connection Life Time","String","0","","The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.","false","","false","ConnectOnOpen","Connect On Open","boolean","false","","This property species whether to connect to the Excel when the connection is opened.","false","","false","DefineTables","Define Tables","String","","","Map Excel ranges to table names.","false","Connection","true","EmptyValueMode","Empty Value Mode","String","ReadAsEmpty","ReadAsEmpty,ReadAsNull","Indicates whether to read the empty values as empty or as null.","false","Data","true","ExcelFile","Excel File","String","","","The location of an Excel file.","true","Connection","true","HasCrossSheetReferences","Has Cross Sheet References","boolean","false","","Indicates how cross sheet references are handled.","false","Data","true","Header","Header","String","true","","Indicates whether the first row should be used as a column header.","false","Connection","true","IgnoreCalcError","Ignore Calc Error","boolean","false","","Indicates whether to ignore errors that occurred during the calculation.","false","Data","true","Location","Location","String","%APPDATA%\\ExampleVendor\\Excel Data Provider\\Schema","","A path to the directory that contains the schema files defining tables, views, and stored procedures.","false","Schema","false","Logfile","Logfile","String","","","A path to the log file.","false","Logging","false","MaxLogFileSize","Max Log File Size","String","100MB","","A string specifying the maximum size in bytes for a log file (for example, 10 MB). When the limit is hit, a new log is created in the same folder with the date and time appended to the end.","false","Logging","false","MaxRows","Max Rows","String","-1","","Limits the number of rows returned rows when no aggregation or group by is used in the query. This helps avoid performance issues at design time.","false","","true","NullValueMode","Null Value Mode","String","ReadAsNull","ReadAsNull,ReadAsEmpty","Indicates whether to read empty cells as null or as empty.","false","Data","true","Offline","Offline","boolean","false","","Use offline mode to get the data from the cache instead of the live source.","false","Caching","false","Orientation","Orientation","String","Vertical","Horizontal,Vertical","Indicates whether the data in Excel is laid out horizontally or vertically.","false","Connection","true","Other","Other","String","","","These hidden properties are used only in specific use cases.","false","","false","PoolIdleTimeout","Pool Idle Timeout","String","","","The allowed idle time for a connection before it is closed.","false","","false","PoolMaxSize","Pool Max Size","String","100","","The maximum connections in the pool.","false","","false","PoolMinSize","Pool Min Size","String","1","","The minimum number of connections in the pool.","false","","false","PoolWaitTime","Pool Wait Time","String","","","The max seconds to wait for an available connection.","false","","false","PseudoColumns","Pseudo Columns","String","","","This property indicates whether or not to include pseudo columns as columns to the table.","false","","true","Readonly","Readonly","boolean","false","","You can use this property to enforce read-only access to Excel from the provider.","false","","false","Recalculate","Recalculate","boolean","true","","Indicates whether to recalculate all formulas when data is read.","false","Data","true","RowScanDepth","Row Scan Depth","String","15","","Set this property to control the number of rows scanned when TypeDetectionScheme is set to RowScan.","false","","true","RTK","RTK","String","","","The runtime key used for licensing.","false","","false","SupportEnhancedSQL","Support Enhanced SQL","boolean","true","","This property enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.","false","","true","Tables","Tables","String","","","This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.","false","Schema","false","TypeDetectionScheme","Type Detection Scheme","String","ColumnFormat","None,RowScan,ColumnFormat","Determines how the provider detects the data types of columns.","false","","true","UseConnectionPooling","Use Connection Pooling","boolean","False","","This property enables connection pooling.","false","","false","Verbosity","Verbosity","String","1","","The verbosity level that determines the amount of detail included in the log file.","false","Logging","false","Views","Views","String","","","Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.","false","Schema","false"
   };

  /**
   * Used for the "apiserver" kind. This table hides the pooling rows and rows such as BatchSize,
   * CacheConnection and ConnectOnOpen, yet it keeps caching rows such as AutoCache and
   * CacheLocation visible. The comma after the last element is legal in a Java array initializer.
   */
  protected final String[] propertiesApiServer = { 
		"AllowFormula","Allow Formula","boolean","true","","Whether or not to treat values starting with an equals (=) sign as formulas during inserts and updates.","false","Data","true","AutoCache","Auto Cache","boolean","false","","Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .","false","Caching","true","BatchSize","Batch Size","int","0","","The maximum size of each batch operation to submit.","false","","false","BufferChanges","Buffer Changes","boolean","true","","Indicates whether to hold changes to the data in memory until the connection is closed.","false","Connection","true","CacheConnection","Cache Connection","String","","","The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.","false","Caching","false","CacheDriver","Cache Driver","String","","","The database driver to be used to cache data.","false","Caching","false","CacheLocation","Cache Location","String","%APPDATA%\\ExampleVendor\\Excel Data Provider","","Specifies the path to the cache when caching to a file.","false","Caching","true","CacheMetadata","Cache Metadata","boolean","false","","This property determines whether or not to cache the table metadata to a file store.","false","Caching","true","ConnectionLifeTime","Connection Life Time","String","0","","The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.","false","","false","ConnectOnOpen","Connect On Open","boolean","false","","This property species whether to connect to the Excel when the connection is opened.","false","","false","DefineTables","Define Tables","String","","","Map Excel ranges to table names.","false","Connection","true","EmptyValueMode","Empty Value Mode","String","ReadAsEmpty","ReadAsEmpty,ReadAsNull","Indicates whether to read the empty values as empty or as null.","false","Data","true","ExcelFile","Excel File","String","","","The location of an Excel file.","true","Connection","true","HasCrossSheetReferences","Has Cross Sheet References","boolean","false","","Indicates how cross sheet references are handled.","false","Data","true","Header","Header","String","true","","Indicates whether the first row should be used as a column header.","false","Connection","true","IgnoreCalcError","Ignore Calc Error","boolean","false","","Indicates whether to ignore errors that occurred during the calculation.","false","Data","true","Location","Location","String","%APPDATA%\\ExampleVendor\\Excel Data Provider\\Schema","","A path to the directory that contains the schema files defining tables, views, and stored procedures.","false","Schema","true","Logfile","Logfile","String","","","A path to the log file.","false","Logging","true","MaxLogFileSize","Max Log File Size","String","100MB","","A string specifying the maximum size in bytes for a log file (for example, 10 MB). When the limit is hit, a new log is created in the same folder with the date and time appended to the end.","false","Logging","true","MaxRows","Max Rows","String","-1","","Limits the number of rows returned rows when no aggregation or group by is used in the query. This helps avoid performance issues at design time.","false","","true","NullValueMode","Null Value Mode","String","ReadAsNull","ReadAsNull,ReadAsEmpty","Indicates whether to read empty cells as null or as empty.","false","Data","true","Offline","Offline","boolean","false","","Use offline mode to get the data from the cache instead of the live source.","false","Caching","true","Orientation","Orientation","String","Vertical","Horizontal,Vertical","Indicates whether the data in Excel is laid out horizontally or vertically.","false","Connection","true","Other","Other","String","","","These hidden properties are used only in specific use cases.","false","","true","PoolIdleTimeout","Pool Idle Timeout","String","","","The allowed idle time for a connection before it is closed.","false","","false","PoolMaxSize","Pool Max Size","String","100","","The maximum connections in the pool.","false","","false","PoolMinSize","Pool Min Size","String","1","","The minimum number of connections in the pool.","false","","false","PoolWaitTime","Pool Wait Time","String","","","The max seconds to wait for an available connection.","false","","false","PseudoColumns","Pseudo Columns","String","","","This property indicates whether or not to include pseudo columns as columns to the table.","false","","true","Readonly","Readonly","boolean","false","","You can use this property to enforce read-only access to Excel from the provider.","false","","true","Recalculate","Recalculate","boolean","true","","Indicates whether to recalculate all formulas when data is read.","false","Data","true","RowScanDepth","Row Scan Depth","String","15","","Set this property to control the number of rows scanned when TypeDetectionScheme is set to RowScan.","false","","true","RTK","RTK","String","","","The runtime key used for licensing.","false","","true","SupportEnhancedSQL","Support Enhanced SQL","boolean","true","","This property enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.","false","","true","Tables","Tables","String","","","This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.","false","Schema","true","TypeDetectionScheme","Type Detection Scheme","String","ColumnFormat","None,RowScan,ColumnFormat","Determines how the provider detects the data types of columns.","false","","true","UseConnectionPooling","Use Connection Pooling","boolean","False","","This property enables connection pooling.","false","","false","Verbosity","Verbosity","String","1","","The verbosity level that determines the amount of detail included in the log file.","false","Logging","true","Views","Views","String","","","Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.","false","Schema","true",
};

  /**
   * As with propertiesApiServer, only visible flags differ from propertiesDefault, and the
   * trailing comma adds no element.
   */
  protected final String[] propertiesDataSync = {
		"AllowFormula","Allow Formula","boolean","true","","Whether or not to treat values starting with an equals (=) sign as formulas during inserts and updates.","false","Data","true","AutoCache","Auto Cache","boolean","false","","Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .","false","Caching","false","BatchSize","Batch Size","int","0","","The maximum size of each batch operation to submit.","false","","false","BufferChanges","Buffer Changes","boolean","true","","Indicates whether to hold changes to the data in memory until the connection is closed.","false","Connection","true","CacheConnection","Cache Connection","String","","","The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.","false","Caching","false","CacheDriver","Cache Driver","String","","","The database driver to be used to cache data.","false","Caching","false","CacheLocation","Cache Location","String","%APPDATA%\\ExampleVendor\\Excel Data Provider","","Specifies the path to the cache when caching to a file.","false","Caching","false","CacheMetadata","Cache Metadata","boolean","false","","This property determines whether or not to cache the table metadata to a file store.","false","Caching","false","ConnectionLifeTime","Connection Life Time","String","0","","The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.","false","","false","ConnectOnOpen","Connect On Open","boolean","false","","This property species whether to connect to the Excel when the connection is opened.","false","","false","DefineTables","Define Tables","String","","","Map Excel ranges to table names.","false","Connection","true","EmptyValueMode","Empty Value Mode","String","ReadAsEmpty","ReadAsEmpty,ReadAsNull","Indicates whether to read the empty values as empty or as null.","false","Data","true","ExcelFile","Excel File","String","","","The location of an Excel file.","true","Connection","true","HasCrossSheetReferences","Has Cross Sheet References","boolean","false","","Indicates how cross sheet references are handled.","false","Data","true","Header","Header","String","true","","Indicates whether the first row should be used as a column header.","false","Connection","true","IgnoreCalcError","Ignore Calc Error","boolean","false","","Indicates whether to ignore errors that occurred during the calculation.","false","Data","true","Location","Location","String","%APPDATA%\\ExampleVendor\\Excel Data Provider\\Schema","","A path to the directory that contains the schema files defining tables, views, and stored procedures.","false","Schema","true","Logfile","Logfile","String","","","A path to the log file.","false","Logging","true","MaxLogFileSize","Max Log File Size","String","100MB","","A string specifying the maximum size in bytes for a log file (for example, 10 MB). When the limit is hit, a new log is created in the same folder with the date and time appended to the end.","false","Logging","true","MaxRows","Max Rows","String","-1","","Limits the number of rows returned rows when no aggregation or group by is used in the query. This helps avoid performance issues at design time.","false","","true","NullValueMode","Null Value Mode","String","ReadAsNull","ReadAsNull,ReadAsEmpty","Indicates whether to read empty cells as null or as empty.","false","Data","true","Offline","Offline","boolean","false","","Use offline mode to get the data from the cache instead of the live source.","false","Caching","false","Orientation","Orientation","String","Vertical","Horizontal,Vertical","Indicates whether the data in Excel is laid out horizontally or vertically.","false","Connection","true","Other","Other","String","","","These hidden properties are used only in specific use cases.","false","","true","PoolIdleTimeout","Pool Idle Timeout","String","","","The allowed idle time for a connection before it is closed.","false","","false","PoolMaxSize","Pool Max Size","String","100","","The maximum connections in the pool.","false","","false","PoolMinSize","Pool Min Size","String","1","","The minimum number of connections in the pool.","false","","false","PoolWaitTime","Pool Wait Time","String","","","The max seconds to wait for an available connection.","false","","false","PseudoColumns","Pseudo Columns","String","","","This property indicates whether or not to include pseudo columns as columns to the table.","false","","true","Readonly","Readonly","boolean","false","","You can use this property to enforce read-only access to Excel from the provider.","false","","true","Recalculate","Recalculate","boolean","true","","Indicates whether to recalculate all formulas when data is read.","false","Data","true","RowScanDepth","Row Scan Depth","String","15","","Set this property to control the number of rows scanned when TypeDetectionScheme is set to RowScan.","false","","true","RTK","RTK","String","","","The runtime key used for licensing.","false","","true","SupportEnhancedSQL","Support Enhanced SQL","boolean","true","","This property enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.","false","","true","Tables","Tables","String","","","This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.","false","Schema","true","TypeDetectionScheme","Type Detection Scheme","String","ColumnFormat","None,RowScan,ColumnFormat","Determines how the provider detects the data types of columns.","false","","true","UseConnectionPooling","Use Connection Pooling","boolean","False","","This property enables connection pooling.","false","","false","Verbosity","Verbosity","String","1","","The verbosity level that determines the amount of detail included in the log file.","false","Logging","true","Views","Views","String","","","Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.","false","Schema","true",
};

  /**
   * Matched case-insensitively by the constructor, so "JDBC" or "Jdbc" also selects
   * propertiesDefault. Any name not listed here leaves currentProperties null and the iterator
   * empty.
   */
  private final String[] providerKinds =
  {
   "jdbc", "cloudhub", "apiserver", "datasync" 
  };

  /**
   * Row i serves the provider at providerKinds[i], so reorder both arrays together: jdbc uses
   * propertiesDefault, cloudhub propertiesCloudHub, apiserver propertiesApiServer, and datasync
   * propertiesDataSync. This field must stay below the four tables, since instance field
   * initializers run in declaration order and a forward reference to them would not compile.
   */
  private final String[][] propertyTables =
  {
    propertiesDefault,
    propertiesCloudHub,
    propertiesApiServer,
    propertiesDataSync
  };

  /**
   * The table chosen by the constructor, and the only state hasNext and the getters read row data
   * from. It is assigned only in the constructor. It stays null when no provider kind matched.
   */
  private String[] currentProperties;

  /**
   *  Constructor for properties without hidden fields included.
   */
  public ExcelConnectionProperties(String providerName) {
    // Passes false, so only rows flagged visible are reported.
    this(providerName, false);
  }

  /**
   *  Constructor for properties.
   */
  public ExcelConnectionProperties(String providerName,
                                   boolean includeHidden) {
    // Stored before the lookup loop because the loop compares against this field.
    this.providerName = providerName;
    // Starting one stride before zero makes the first hasNext scan begin at currentIndex +
    // FIELDS_PER_PROPERTY = 0, the first row. It also means a getter called before any next
    // indexes a negative position and throws ArrayIndexOutOfBoundsException.
    this.currentIndex = -FIELDS_PER_PROPERTY;
    // Fixed for the iterator's lifetime. The filter cannot be switched partway through a walk.
    this.includeHidden = includeHidden;
    // Scans the four kinds in order. The index of the match selects the table at the same position
    // in propertyTables.
    for (int i = 0; i < providerKinds.length; i++) {
      // equalsIgnoreCase returns false for a null argument, so a null provider name matches
      // nothing and no exception is thrown here.
      if (providerKinds[i].equalsIgnoreCase(this.providerName)) {
        // Keeps a reference to the shared table array, not a copy. Every iterator built for the
        // same provider kind on this instance reads the same array.
        currentProperties = propertyTables[i];
        // The kind names are distinct, so stopping at the first match changes no result. It only
        // ends the scan early.
        break;
      }
    }
  }

  /**
   * Looks ahead without moving currentIndex. Repeated calls with no next in between give the same
   * answer and set the same nextIndex.
   */
  @Override
  public boolean hasNext() {
    // An unmatched or null provider name gives an empty iteration instead of a
    // NullPointerException here. The getters would still throw on the null table.
    if (currentProperties == null) {
      // next then returns null, and nothing else is reachable.
      return false;
    }

    // Scans from the row after the current one. For example, with currentIndex 27 the scan begins
    // at 36. It steps a whole row at a time and stops before the array end.
    for (int i = currentIndex + FIELDS_PER_PROPERTY;
        i < currentProperties.length;
        i += FIELDS_PER_PROPERTY) {
      // With hidden rows requested, the first remaining row is always taken, whatever its visible
      // flag says.
      if (includeHidden) {
        // Records the candidate without committing it. currentIndex changes only in next.
        nextIndex = i;
        // Returns at the first qualifying row, so rows are reported in table order.
        return true;
      }
      else if ("true".equals(currentProperties[i + 8])) {
        // Reached only when the flag at offset 8 is exactly "true". The comparison is
        // case-sensitive, and it is written with the literal first so a null flag would not throw.
        // For example, with the cloudhub table and includeHidden false, a scan starting at 9 skips
        // AutoCache (flag at 17 is "false") and BatchSize (flag at 26 is "false"). It then stops
        // at BufferChanges, whose flag at 35 is "true", and records 27.
        nextIndex = i;
        // Hands control back to the caller, who must call next to move onto this row.
        return true;
      }
    }
    // No qualifying row is left. nextIndex keeps its old value, but next does not read it on this
    // path.
    return false;
  }

  /**
   * Runs hasNext again itself, so it works without a prior hasNext call. A hasNext followed by
   * next scans twice, and both scans find the same row.
   */
  @Override
  public Object next() {
    // This fresh look-ahead is what sets nextIndex, so next never relies on a stale value from an
    // earlier hasNext.
    if (hasNext()) {
      // Commits the look-ahead. From here on every getter reads the newly reached row.
      currentIndex = nextIndex;
      // Returns an autoboxed Boolean true, not the row. The row's data is read through the getters
      // after this call.
      return true;
    }
    else {
      // At the end it returns null and leaves currentIndex as it was. The getters therefore keep
      // returning the last row reached, or throw if next never succeeded.
      return null;
    }
  }

  /**
   * Rows are fixed entries of final arrays, so there is nothing to remove.
   */
  @Override
  public void remove() {
    // Any remove call fails, whatever position the iterator is at.
    throw new UnsupportedOperationException("remove");
  }

  /**
   * Offset 0 of the current row. The value is only meaningful after next has returned non-null at
   * least once.
   */
  public String getName() {
    // With the default table and currentIndex 0 this returns "AllowFormula". With currentIndex 9
    // it returns "AutoCache".
    return currentProperties[currentIndex];
  }

  /**
   * Offset 1 of the current row. For example, "Allow Formula" for AllowFormula, or "Max Log File
   * Size" for MaxLogFileSize.
   */
  public String getDisplayName() {
    // The same precondition as getName applies: before the first successful next this indexes -8
    // and throws.
    return currentProperties[currentIndex + 1];
  }

  /**
   * Offset 2 of the current row. In the tables this is "boolean", "int" or "String".
   */
  public String getType() {
    // The type is text only and may disagree with how the default looks. For example, Header is
    // typed "String" but defaults to "true".
    return currentProperties[currentIndex + 2];
  }

  /**
   * Offset 3 of the current row. Defaults are stored as strings whatever the type. For example,
   * BatchSize gives "0" and MaxRows gives "-1".
   */
  public String getDefaultValue() {
    // Casing is not uniform across rows, so compare without case when parsing.
    // UseConnectionPooling defaults to "False", while other boolean rows use "true" or "false".
    return currentProperties[currentIndex + 3];
  }

  /**
   * Offset 4 of the current row. It holds the allowed choices as one comma-separated string, or is
   * empty when the value is free-form.
   */
  public String getValueList() {
    // For example, Orientation returns "Horizontal,Vertical" and TypeDetectionScheme returns
    // "None,RowScan,ColumnFormat". Callers must split the string themselves.
    return currentProperties[currentIndex + 4];
  }

  /**
   * Offset 5 of the current row: the free-text help for the property.
   */
  public String getDescription() {
    // Reads the same slot in every table, so the text depends only on which row is current.
    return currentProperties[currentIndex + 5];
  }

  /**
   * Offset 6 of the current row, returned as the stored string and not as a boolean. In the tables
   * only ExcelFile holds "true".
   */
  public String isRequired() {
    // Callers that need a boolean must compare the string. Casing matches the "true" and "false"
    // spellings used in this column.
    return currentProperties[currentIndex + 6];
  }

  /**
   * Offset 7 of the current row. Many rows leave this empty. For example, BatchSize and MaxRows
   * return "".
   */
  public String getCategory() {
    // Groups such as "Data", "Caching", "Connection", "Logging" and "Schema" appear here as plain
    // strings.
    return currentProperties[currentIndex + 7];
  }

  /**
   * Offset 8, the same flag hasNext filters on. With includeHidden false it always returns "true"
   * for rows reached through next.
   */
  public String isVisible() {
    // With includeHidden true this can return "false". For example, AutoCache gives "false" when
    // walking the cloudhub table.
    return currentProperties[currentIndex + 8];
  }

}
