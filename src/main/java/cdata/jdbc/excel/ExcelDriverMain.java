/*
 * Serves as a command-line entry point that parses the arguments and then performs exactly one
 * action, chosen in this priority order: print the host name and node id, print the build number,
 * print version text, run the interactive license installer, run a query when both connection and
 * query options are present, or otherwise open the connection dialog. An exception escaping any
 * action prints its message and exits with status -1.
 */
package cdata.jdbc.excel;

import BelroRio.ConnectionDialog;
import BelroRio.ParsedArguments;
import BelroRio.QueryExecutor;
import BelroRio.CommandLine;
import BelroRio.ExcelDriverInfo;
import BelroRio.RuntimeLicense;

import java.io.InputStreamReader;

/**
* Launches the ConnectionDialog or optionally executes a select query
*/
public class ExcelDriverMain
{
  public static void main(String[] args)
  {
    try
    {
        ParsedArguments options = CommandLine.parse(args);

        if(options.has(CommandLine.NODE_ID))
        {
          // get node id
          String hostname = "00000000";
          // A host name failure is kept rather than thrown, so the node id is still derived, from
          // the fallback value, and the error is printed after it.
          Exception hostnameEx = null;
          try
          {
            hostname = RuntimeLicense.LIC_GETHOSTNAME();
          }
          catch(Exception ex)
          {
            hostnameEx = ex;
          }
          String ni = RuntimeLicense.LIC_GETNODEID(hostname);
          System.out.println("Hostname: " + hostname + "\tNodeId: " + ni);
          if(hostnameEx != null)
          {
            System.out.println("Error getting hostname: " + hostnameEx.getMessage());
          }
        }
        else if(options.has(CommandLine.BUILD))
        {
          System.out.println(ExcelDriverInfo.buildNumber);
        }
        else if(options.has(CommandLine.VERSION))
        {
          System.out.println("\r\nAcme JDBC Driver for Excel 2019 (Build: 19.0.7037.0)\r\nCopyright (c) 2019 Acme Corp. - All rights reserved.");
        }
        else if(options.has(CommandLine.INSTALL))
        {
          excel2019LicenseInstaller installer = new excel2019LicenseInstaller();
          // The installer reads its answers from standard input.
          installer.setResponseReader(new InputStreamReader(System.in));
          installer.install();
        }
        else if(options.has(CommandLine.CONNECTION_OPTION) && options.has(CommandLine.QUERY_OPTION))
        {
          // execute select query
          QueryExecutor executor = new QueryExecutor();
          CommandLine.runQuery(executor, options, "Acme JDBC Driver For Excel 2019");
        }
        else
        {
          ConnectionDialog cd = new ConnectionDialog();
          cd.show();
        }

    }
    catch(Exception ex)
    {
      System.out.println("Error: " + ex.getMessage());
      System.exit(-1);
    }
  }
}
