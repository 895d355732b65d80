/*
 * Exposes parameter metadata for a callable statement by passing the procedure definition to
 * BaseCallableParameterMetaData, and adds no behaviour of its own.
 */
package cdata.jdbc.excel;

import BelroRio.BaseCallableParameterMetaData;
import BelroRio.ProcedureDefinition;

import java.sql.ParameterMetaData;
import java.sql.SQLException;

/**
 * JDBC implementation of callable parameter metadata.
 */
public class ExcelCallableParameterMetaData extends BaseCallableParameterMetaData implements ParameterMetaData
{ 
  public ExcelCallableParameterMetaData(ProcedureDefinition definition) throws SQLException
  {
     super(definition);
  }
}
