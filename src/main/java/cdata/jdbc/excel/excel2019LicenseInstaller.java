package cdata.jdbc.excel;

import BelroRio.ExcelDriverInfo;
import BelroRio.LicenseValidator;

import java.io.BufferedReader;
import java.io.Reader;

/**
* The licence installer of -install. This build holds no key scheme: it refuses every key it is
* given and installs nothing.
*/
public class excel2019LicenseInstaller
{
  private BufferedReader reader;

  public void setResponseReader(Reader reader)
  {
    this.reader = new BufferedReader(reader);
  }

  /**
  * Asks for a key until the answer is empty or the input ends, and refuses each key.
  */
  public void install() throws Exception
  {
    System.out.println(ExcelDriverInfo.getProductProperty("Product") + " licence installer");
    while(true)
    {
      System.out.print("Product key (empty to quit): ");
      String key = reader.readLine();
      if(key == null || key.trim().isEmpty())
      {
        System.out.println("No key given: no licence installed.");
        return;
      }
      System.out.println("Key refused. " + LicenseValidator.getLicenseDesc());
    }
  }
}
