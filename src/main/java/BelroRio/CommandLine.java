package BelroRio;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;

/**
 * The program's option words, and the statement run of -c and -q.
 */
public class CommandLine
{
	public static final String VERSION = "-version";
	public static final String BUILD = "-build";
	public static final String NODE_ID = "-nodeid";
	public static final String INSTALL = "-install";
	public static final String CONNECTION_OPTION = "-c";
	public static final String QUERY_OPTION = "-q";

	/**
	 * -c and -q take the next argument as their value.
	 */
	public static ParsedArguments parse(String[] args)
	{
		ParsedArguments options = new ParsedArguments();
		for (int i = 0; i < args.length; i++)
		{
			String a = args[i];
			boolean valued = a.equals(CONNECTION_OPTION) || a.equals(QUERY_OPTION);
			if (valued && i + 1 == args.length)
			{
				throw new IllegalArgumentException("Missing value for " + a);
			}
			options.put(a, valued ? args[++i] : "");
		}
		return options;
	}

	/**
	 * Opens the -c connection through the driver and runs -q on a JDBC statement, so the licence
	 * check applies as for any caller; the statement runs on its own executor, not on the one
	 * given. Prints the column names, then one tab-separated line a row, or the update count.
	 */
	public static void runQuery(QueryExecutor executor, ParsedArguments options, String productName) throws Exception
	{
		try (Connection conn = DriverManager.getConnection(options.get(CONNECTION_OPTION)); Statement st = conn.createStatement())
		{
			if (!st.execute(options.get(QUERY_OPTION)))
			{
				System.out.println("Update count: " + st.getUpdateCount());
				return;
			}
			ResultSet rs = st.getResultSet();
			ResultSetMetaData md = rs.getMetaData();
			for (boolean head = true; head || rs.next(); head = false)
			{
				StringBuilder sb = new StringBuilder();
				for (int i = 1; i <= md.getColumnCount(); i++)
				{
					sb.append(i > 1 ? "\t" : "").append(head ? md.getColumnLabel(i) : rs.getObject(i));
				}
				System.out.println(sb);
			}
		}
	}
}
