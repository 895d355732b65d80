/*
 * Holds workbooks in a static table keyed by options alias and creates one when none is cached.
 * getWorkbook drops and closes a cached workbook when a refresh is asked for, or when a
 * non-default one is wanted but the cached one is default; it then rebuilds from that workbook's
 * own options. Workbooks with a null or empty alias are created on every call and never stored.
 */
package BelroRio;

import java.util.Hashtable;

class ExcelCache
{
	static private Hashtable<String,ExcelWorkbook> cache = new Hashtable<String,ExcelWorkbook>();

  static public ExcelWorkbook getWorkbook(ExcelOptions options, boolean makeDefault) 
    throws ExcelException
  {
    return getWorkbook(options, makeDefault, false);
  }

  static public ExcelWorkbook getWorkbook(ExcelOptions options, boolean makeDefault, boolean refreshSettings) 
    throws ExcelException
  {
    if(options == null)
    {
      throw new ExcelException("ExcelException", "The ExcelOptions is null.");
    }

    ExcelWorkbook wb = null;
    ExcelOptions opt = options;

    if(!StringUtils.isNullOrEmpty(options.alias))
    {
      if(cache.containsKey(options.alias))
      {
        wb = cache.get(options.alias);
      }
    }

    if(wb != null)
    {
      // The replacement is built from the cached workbook's options rather than the caller's, so
      // its settings carry over.
      if((!makeDefault && wb.isDefault()) || refreshSettings)
      {
        opt = wb.getOptions();
        wb = null;
        evict(options);
      }
    }

    //Create if necessary
    if(wb == null)
    {
      wb = createWorkbook(opt, makeDefault);
    }

    if(!StringUtils.isNullOrEmpty(options.alias))
    {
      // Stores under opt.alias, which after a replacement comes from the cached workbook's
      // options.
      cache.put(opt.alias, wb);
    }

    return wb;
  }

  static public boolean isCached(String alias) 
  {
    return !StringUtils.isNullOrEmpty(alias) && cache.containsKey(alias);
  }

  static public void evict(ExcelOptions options) 
    throws ExcelException
  {
    if(isCached(options.alias))
    {
      ExcelWorkbook workbook = cache.get(options.alias);
      // Only an open workbook is closed; either way the entry is removed.
      if(workbook.isOpen())
      {
        workbook.close();
      }

      cache.remove(options.alias);
    }
  }

  static public ExcelWorkbook createWorkbook(ExcelOptions options, boolean makeDefault)
  {
    return new ExcelWorkbook(options, makeDefault);
  }
}
