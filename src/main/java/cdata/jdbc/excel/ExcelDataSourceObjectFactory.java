/*
 * Rebuilds an ExcelDataSource from a JNDI Reference like the one ExcelDataSource.getReference
 * produces, reading its "class" and "_url" addresses.
 */
package cdata.jdbc.excel;

import BelroRio.DriverException;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.Name;
import javax.naming.RefAddr;
import javax.naming.Reference;
import javax.naming.spi.ObjectFactory;

public class ExcelDataSourceObjectFactory implements ObjectFactory
{
  public Object getObjectInstance(Object refObj, Name name, Context nameCtx, Hashtable env) throws Exception
  {
    try
    {
      Reference ref = (Reference)refObj;
      RefAddr refAddr = ref.get("class");
      if (null != refAddr)
      {
        String className = (String)refAddr.getContent();
        if (null != className)
        {
          // Only a reference naming ExcelDataSource is accepted, and its URL is used with
          // ExcelDriver as the class to load.
          if(className.equals(ExcelDataSource.class.getName()))
          {
            String _url = (String)ref.get("_url").getContent();
            return(new ExcelDataSource(ExcelDriver.class.getName(), _url));
          }
          else
            throw new DriverException("Invalid ExcelDataSource Reference.");
        }
      }
    }
    catch(Exception ex)
    {
      // every failure is reported as an invalid reference below
    }

    // Reached on a missing "class" address, a null class name, or any caught exception such as a
    // failed cast or a missing "_url", so callers see this single error.
    throw new DriverException("Invalid ExcelDataSource Reference.");
  }
}
