/*
 * Describes a prepared statement's parameters by passing the parameter list and expression filter
 * to BasePreparedParameterMetaData, and adds nothing beyond an Excel-prefixed type name.
 */
package cdata.jdbc.excel;

import BelroRio.ExpressionFilter;
import BelroRio.BasePreparedParameterMetaData;
import BelroRio.ParameterInfo;

import java.sql.ParameterMetaData;
import java.sql.SQLException;
import java.util.List;

/**
 * JDBC implementation of prepared parameter metadata.
 */
public class ExcelPreparedParameterMetaData extends BasePreparedParameterMetaData implements ParameterMetaData
{
	public ExcelPreparedParameterMetaData(List<ParameterInfo> parameters, ExpressionFilter parsingFilter) throws SQLException
	{
		super(parameters, parsingFilter);
	}
}
