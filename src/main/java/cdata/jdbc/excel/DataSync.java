/*
 * Fills caller-supplied string arrays either with two fixed product strings or with a license
 * status, count and info string obtained from LicenseValidator.
 */
package cdata.jdbc.excel;

import BelroRio.LicenseValidator;

public class DataSync
{
   public static void GetPROD(String[] arrRet)
   {
      arrRet[0] = "RXPEV";
      arrRet[1] = "7037";
   }

   public static void CheckLicense(String[] arrRet) throws Exception
   {
      long licenseCount = 0;
      int[] out = new int[1];

      // arrRet needs at least three slots, and these defaults are set before the lookup.
      arrRet[0] = "1";
      arrRet[1] = "0";
      arrRet[2] = "";

      arrRet[2] = LicenseValidator.getLicenseInfo(14, (new ExcelDriver()).getClass(), new int[1], out);

      licenseCount = out[0];

      // A count of zero or less gives status "2", and any positive count gives "1".
      if(licenseCount <= 0)
         arrRet[0] = "2";
      else
         arrRet[0] = "1";
      arrRet[1] = licenseCount + "";
   }
}
