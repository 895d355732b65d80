/*
 * Holds fixed static descriptive data for a spreadsheet JDBC driver: identifying strings, the full
 * table of connection properties, a SQL keyword list, comparison operators and a name-keyed lookup
 * of product details. getConnectionProperties builds a new PropertyDefinitions from a flat string
 * list on every call. getSqlKeywords and getComparisonOperators build their values once and cache
 * them in static fields. getProductProperty answers a fixed set of case-insensitive names and
 * returns null for anything else; two of its answers come from LicenseValidator and
 * RuntimeLicense.
 */
package BelroRio;

import java.util.ArrayList;

public class ExcelDriverInfo {
   /**
    * The same build number also appears inside the literal returned for Version by
    * getProductProperty. The two are separate literals, so changing one leaves the other as it
    * was.
    */
   public static String buildNumber = "7037";
   public static String jdbcPackage = "cdata.jdbc.excel";
   public static String productCode = "RXREV";
   public static String datasourceName = "Excel";
   public static String urlPrefix = "jdbc:excel:";
   /**
    * Both caches start null and are filled on first use by their getters.
    */
   private static String[] comparisonOperators = null;
   private static String sqlKeywords = null;

   /**
    * Each property takes exactly ten consecutive strings, in the order PropertyDefinitions reads them.
    */
   public static PropertyDefinitions getConnectionProperties() {
      // Flat list read in groups of ten strings per property. Going by the values below, the ten
      // are: display name; description; type name (Boolean, String, or Integer for Batch Size
      // only); a comma-separated list of allowed values, or empty; the default; a group name, or
      // empty; a flag that is true only for Excel File; an always-empty string; an always-false
      // string; and the display name with spaces removed.
      ArrayList properties = new ArrayList();
      // Entries run in case-insensitive alphabetical order of their tenth string, which is why
      // ConnectionLifeTime sits before ConnectOnOpen.
      properties.add("Allow Formula");
      properties.add("Whether or not to treat values starting with an equals (=) sign as formulas during inserts and updates.");
      properties.add("Boolean");
      properties.add("");
      properties.add("true");
      // Group names used across the list are Data, Caching, Connection, Schema and Logging, or
      // empty as for Batch Size.
      properties.add("Data");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("AllowFormula");
      properties.add("Auto Cache");
      properties.add("Automatically caches the results of SELECT queries into a cache database specified by either CacheLocation or both of CacheConnection and CacheProvider .");
      properties.add("Boolean");
      properties.add("");
      properties.add("false");
      properties.add("Caching");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("AutoCache");
      // The only entry whose type string is Integer; its default 0 is still stored as text, like
      // every default here.
      properties.add("Batch Size");
      properties.add("The maximum size of each batch operation to submit.");
      properties.add("Integer");
      properties.add("");
      properties.add("0");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("BatchSize");
      properties.add("Buffer Changes");
      properties.add("Indicates whether to hold changes to the data in memory until the connection is closed.");
      properties.add("Boolean");
      properties.add("");
      properties.add("true");
      properties.add("Connection");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("BufferChanges");
      properties.add("Cache Connection");
      properties.add("The connection string for the cache database. This property is always used in conjunction with CacheProvider . Setting both properties will override the value set for CacheLocation for caching data.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("Caching");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("CacheConnection");
      properties.add("Cache Driver");
      properties.add("The database driver to be used to cache data.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("Caching");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("CacheDriver");
      properties.add("Cache Location");
      properties.add("Specifies the path to the cache when caching to a file.");
      properties.add("String");
      properties.add("");
      // The default path starts with an environment-variable style placeholder, and nothing in
      // this class expands it.
      properties.add("%APPDATA%\\Acme\\Excel Data Provider");
      properties.add("Caching");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("CacheLocation");
      properties.add("Cache Metadata");
      properties.add("This property determines whether or not to cache the table metadata to a file store.");
      properties.add("Boolean");
      properties.add("");
      properties.add("false");
      properties.add("Caching");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("CacheMetadata");
      // Typed String with a default of 0 given as text; this class parses no default.
      properties.add("Connection Life Time");
      properties.add("The maximum lifetime of a connection in seconds. Once the time has elapsed, the connection object is disposed.");
      properties.add("String");
      properties.add("");
      properties.add("0");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("ConnectionLifeTime");
      properties.add("Connect On Open");
      properties.add("This property species whether to connect to the Excel when the connection is opened.");
      properties.add("Boolean");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("ConnectOnOpen");
      properties.add("Define Tables");
      properties.add("Map Excel ranges to table names.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("Connection");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("DefineTables");
      // This is one of four entries with a non-empty allowed-values string; the others are Null
      // Value Mode, Orientation and Type Detection Scheme. Here the list is ReadAsEmpty,ReadAsNull
      // and the default is its first value.
      properties.add("Empty Value Mode");
      properties.add("Indicates whether to read the empty values as empty or as null.");
      properties.add("String");
      properties.add("ReadAsEmpty,ReadAsNull");
      properties.add("ReadAsEmpty");
      properties.add("Data");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("EmptyValueMode");
      properties.add("Excel File");
      properties.add("The location of an Excel file.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("Connection");
      // The seventh string is true here and false in each of the other 38 entries.
      properties.add("true");
      properties.add("");
      properties.add("false");
      properties.add("ExcelFile");
      properties.add("Has Cross Sheet References");
      properties.add("Indicates how cross sheet references are handled.");
      properties.add("Boolean");
      properties.add("");
      properties.add("false");
      properties.add("Data");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("HasCrossSheetReferences");
      properties.add("Header");
      properties.add("Indicates whether the first row should be used as a column header.");
      properties.add("String");
      properties.add("");
      properties.add("true");
      properties.add("Connection");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Header");
      properties.add("Ignore Calc Error");
      properties.add("Indicates whether to ignore errors that occurred during the calculation.");
      properties.add("Boolean");
      properties.add("");
      properties.add("false");
      properties.add("Data");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("IgnoreCalcError");
      properties.add("Location");
      properties.add("A path to the directory that contains the schema files defining tables, views, and stored procedures.");
      properties.add("String");
      properties.add("");
      // Same path text that getDefaultSchemaLocation returns for the DefaultLocation product
      // property. They are separate literals, so they must be edited together to stay equal.
      properties.add("%APPDATA%\\Acme\\Excel Data Provider\\Schema");
      properties.add("Schema");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Location");
      properties.add("Logfile");
      properties.add("A path to the log file.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("Logging");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Logfile");
      properties.add("Max Log File Size");
      properties.add("A string specifying the maximum size in bytes for a log file (for example, 10 MB). When the limit is hit, a new log is created in the same folder with the date and time appended to the end.");
      properties.add("String");
      properties.add("");
      // The default size is written as text with a unit suffix, matching the format in the
      // description's example.
      properties.add("100MB");
      properties.add("Logging");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("MaxLogFileSize");
      properties.add("Max Rows");
      properties.add("Limits the number of rows returned rows when no aggregation or group by is used in the query. This helps avoid performance issues at design time.");
      properties.add("String");
      properties.add("");
      properties.add("-1");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("MaxRows");
      properties.add("Null Value Mode");
      properties.add("Indicates whether to read empty cells as null or as empty.");
      properties.add("String");
      // Same two allowed values as Empty Value Mode, listed in the opposite order, and again the
      // default is the first value.
      properties.add("ReadAsNull,ReadAsEmpty");
      properties.add("ReadAsNull");
      properties.add("Data");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("NullValueMode");
      properties.add("Offline");
      properties.add("Use offline mode to get the data from the cache instead of the live source.");
      properties.add("Boolean");
      properties.add("");
      properties.add("false");
      properties.add("Caching");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Offline");
      properties.add("Orientation");
      properties.add("Indicates whether the data in Excel is laid out horizontally or vertically.");
      properties.add("String");
      properties.add("Horizontal,Vertical");
      // Here the default Vertical is the second allowed value, so a default need not come first in
      // its list.
      properties.add("Vertical");
      properties.add("Connection");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Orientation");
      // An entry with an empty group and an empty default, as are Pool Idle Timeout, Pool Wait
      // Time, Pseudo Columns and RTK.
      properties.add("Other");
      properties.add("These hidden properties are used only in specific use cases.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Other");
      properties.add("Pool Idle Timeout");
      properties.add("The allowed idle time for a connection before it is closed.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("PoolIdleTimeout");
      // Pool sizes are typed String, so 100 here and 1 for Pool Min Size are numeric text.
      properties.add("Pool Max Size");
      properties.add("The maximum connections in the pool.");
      properties.add("String");
      properties.add("");
      properties.add("100");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("PoolMaxSize");
      properties.add("Pool Min Size");
      properties.add("The minimum number of connections in the pool.");
      properties.add("String");
      properties.add("");
      properties.add("1");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("PoolMinSize");
      properties.add("Pool Wait Time");
      properties.add("The max seconds to wait for an available connection.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("PoolWaitTime");
      properties.add("Pseudo Columns");
      properties.add("This property indicates whether or not to include pseudo columns as columns to the table.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("PseudoColumns");
      properties.add("Readonly");
      properties.add("You can use this property to enforce read-only access to Excel from the provider.");
      properties.add("Boolean");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Readonly");
      properties.add("Recalculate");
      properties.add("Indicates whether to recalculate all formulas when data is read.");
      properties.add("Boolean");
      properties.add("");
      properties.add("true");
      properties.add("Data");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Recalculate");
      properties.add("Row Scan Depth");
      properties.add("Set this property to control the number of rows scanned when TypeDetectionScheme is set to RowScan.");
      properties.add("String");
      properties.add("");
      properties.add("15");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("RowScanDepth");
      properties.add("RTK");
      properties.add("The runtime key used for licensing.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("RTK");
      properties.add("Support Enhanced SQL");
      properties.add("This property enhances SQL functionality beyond what can be supported through the API directly, by enabling in-memory client-side processing.");
      properties.add("Boolean");
      properties.add("");
      properties.add("true");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("SupportEnhancedSQL");
      // Tables and Views both default to empty text and sit in the Schema group with Location.
      properties.add("Tables");
      properties.add("This property restricts the tables reported to a subset of the available tables. For example, Tables=TableA,TableB,TableC.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("Schema");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Tables");
      properties.add("Type Detection Scheme");
      properties.add("Determines how the provider detects the data types of columns.");
      properties.add("String");
      // Three allowed values with the default ColumnFormat last; RowScan is the value that Row
      // Scan Depth's description refers to.
      properties.add("None,RowScan,ColumnFormat");
      properties.add("ColumnFormat");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("TypeDetectionScheme");
      properties.add("Use Connection Pooling");
      properties.add("This property enables connection pooling.");
      properties.add("Boolean");
      properties.add("");
      properties.add("False");
      properties.add("");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("UseConnectionPooling");
      properties.add("Verbosity");
      properties.add("The verbosity level that determines the amount of detail included in the log file.");
      properties.add("String");
      properties.add("");
      properties.add("1");
      // Default 1 is text, and Verbosity sits in the Logging group with Logfile and Max Log File
      // Size.
      properties.add("Logging");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Verbosity");
      properties.add("Views");
      properties.add("Restricts the views reported to a subset of the available tables. For example, Views=ViewA,ViewB,ViewC.");
      properties.add("String");
      properties.add("");
      properties.add("");
      properties.add("Schema");
      properties.add("false");
      properties.add("");
      properties.add("false");
      properties.add("Views");
      // toArray with a correctly sized array copies the 390 strings, 39 properties of ten, in
      // order. Position alone ties a string to its property: Batch Size starts at index 20, the
      // third group, so dropping or adding one string anywhere shifts the fields of every later
      // entry.
      return new PropertyDefinitions((String[])properties.toArray(new String[properties.size()]));
   }

   public static String[] getUnsupportedNames() {
      // Builds and returns a new empty array on every call; nothing is ever added to the list.
      ArrayList names = new ArrayList();
      return (String[])names.toArray(new String[0]);
   }

   public static String getSqlKeywords() {
      // Lazily assigns a fixed comma-separated list that ends with a trailing comma; two threads
      // racing here both store the same text.
      if (sqlKeywords == null) {
         sqlKeywords = "assignedid,limit,select,insert,update,delete,bulkinsert,bulkupdate,bulkdelete,";
      }

      return sqlKeywords;
   }

   public static String[] getComparisonOperators() {
      // Built once into a four-element array. Every later call returns that same array instance,
      // so a caller that writes into it changes what all later callers receive.
      if (comparisonOperators == null) {
         ArrayList operators = new ArrayList();
         operators.add(">");
         operators.add("<");
         operators.add(">=");
         operators.add("<=");
         comparisonOperators = (String[])operators.toArray(new String[0]);
      }

      return comparisonOperators;
   }

   public static String getProductProperty(String name) {
      // Names are compared ignoring case, so product and PRODUCT both match. The branches are
      // tested in order and the first match wins.
      if ("Product".equalsIgnoreCase(name)) {
         return "Acme JDBC Driver for Excel 2019";
      } else if ("Version".equalsIgnoreCase(name)) {
         return "19.0.7037.0";
      } else if ("Datasource".equalsIgnoreCase(name)) {
         return datasourceName;
      } else if ("NodeId".equalsIgnoreCase(name)) {
         // NodeId and License are computed by the license classes on each call rather than stored
         // here.
         return RuntimeLicense.LIC_GETNODEID();
      } else if ("HelpURL".equalsIgnoreCase(name)) {
         return "https://cdn.acme.example/help/RXE/jdbc/default.htm";
      } else if ("License".equalsIgnoreCase(name)) {
         return LicenseValidator.getLicenseDesc();
      } else if ("Location".equalsIgnoreCase(name)) {
         // Returns the path part of the URL of the code source this class was loaded from, such as
         // a jar file or classes directory, as URL.getPath gives it.
         return ExcelDriverInfo.class.getProtectionDomain().getCodeSource().getLocation().getPath();
      } else if ("Environment".equalsIgnoreCase(name)) {
         // Reports the running JVM's java.version system property.
         return System.getProperty("java.version");
      } else if ("DataSyncVersion".equalsIgnoreCase(name)) {
         return "Starter";
      } else if ("DataSyncCategory".equalsIgnoreCase(name)) {
         return "Source";
      } else if ("AppCfg".equalsIgnoreCase(name)) {
         return "";
      } else {
         // DefaultLocation delegates to getDefaultSchemaLocation. Any other name, including null,
         // yields null.
         return "DefaultLocation".equalsIgnoreCase(name) ? getDefaultSchemaLocation() : null;
      }
   }

   public static String getMessageForCode(int code) {
      // Returns null for every code; no messages are mapped.
      return null;
   }

   public static Telemetry getTelemetryInstance() {
      // Delegates to LicenseValidator on each call; no instance is kept here.
      return LicenseValidator.getTelemetryInstance();
   }

   private static String getDefaultSchemaLocation() {
      // Same text as the Location property's default in getConnectionProperties.
      return "%APPDATA%\\Acme\\Excel Data Provider\\Schema";
   }
}
