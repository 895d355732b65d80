package BelroRio;

/**
 * Records a SELECT on INFORMATION_SCHEMA whose FROM source joins another INFORMATION_SCHEMA table,
 * plus literal TABLE_NAME and TABLE_SCHEMA comparisons.
 */
final class InformationSchemaFilter implements QueryVisitor
{
 private QueryNode select;
 private JoinNode tableRef;
 private Value tableValue;
 private Value schemaValue;
 private static final String TABLE_COLUMN_NAME = "TABLE_NAME";
 private static final String SCHEMA_COLUMN_NAME = "TABLE_SCHEMA";

 @Override
 public void captureSelect(QueryNode select) throws ExcelException
 {
  // Any failed condition returns early and leaves earlier captures untouched. Only a joined source
  // that is a table is kept.
  if (!StringUtils.equalsIgnoreCase("INFORMATION_SCHEMA", select.getSchemaName()))
   return;
  if (!select.hasFromClause())
   return;
  QueryNode secondary = select.getFromClause().getSource();
  if (!secondary.hasJoin())
   return;
  JoinNode subFrom = secondary.getJoin();
  QueryNode subTable = subFrom.getSource();
  if (!StringUtils.equalsIgnoreCase("INFORMATION_SCHEMA", subTable.getSchemaName()))
   return;
  if (subTable.isTable())
  {
   this.select = select;
   tableRef = subFrom;
  }
 }

 @Override
 public void visitCommand(SqlStatement expression) throws ExcelException
 {
 }

 @Override
 public void visitTable(IdentifierNode table) throws ExcelException
 {
 }

 @Override
 public void visitExpression(Expression expression) throws ExcelException
 {
  if (!(expression instanceof ComparisonExpression))
   return;
  ComparisonExpression comparison = (ComparisonExpression)expression;
  // A later matching comparison overwrites an earlier one. Non-literal operands are ignored.
  if (StringUtils.equalsIgnoreCase(TABLE_COLUMN_NAME, comparison.getColumnName()) && comparison.getOperand().isLiteral())
  {
   tableValue = comparison.getOperand().getLiteral();
   return;
  }
  if (StringUtils.equalsIgnoreCase(SCHEMA_COLUMN_NAME, comparison.getColumnName()) && comparison.getOperand().isLiteral())
  {
   schemaValue = comparison.getOperand().getLiteral();
   return;
  }
 }

 /**
  * True only once the select, the join and both literals have been seen.
  */
 public boolean isComplete()
 {
  return select != null && tableRef != null && tableValue != null && schemaValue != null;
 }

 public Value getTableName()
 {
  return tableValue;
 }

 public Value getSchemaName()
 {
  return schemaValue;
 }

 public QueryNode getSelect()
 {
  return select;
 }
}
