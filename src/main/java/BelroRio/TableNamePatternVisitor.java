package BelroRio;

/**
 * Takes the values compared with the name columns of an INFORMATION_SCHEMA table: TABLE_NAME
 * (primary) and COLUMN_NAME, INDEX_NAME or CONSTRAINT_NAME (secondary); null when none is seen.
 */
class TableNamePatternVisitor implements QueryVisitor
{
 private final String mSecondaryColumn;
 private String mPrimary;
 private String mSecondary;

 TableNamePatternVisitor(String tableName)
 {
  mSecondaryColumn = StringUtils.equalsIgnoreCase("COLUMNS", tableName) ? "COLUMN_NAME"
    : StringUtils.equalsIgnoreCase("STATISTICS", tableName) ? "INDEX_NAME" : "CONSTRAINT_NAME";
 }

 @Override
 public void visitTable(IdentifierNode table)
 {
 }

 @Override
 public void visitExpression(Expression expression)
 {
  if (!(expression instanceof ComparisonExpression) || !((ComparisonExpression)expression).getOperand().isLiteral())
   return;
  ComparisonExpression c = (ComparisonExpression)expression;
  String value = c.getOperand().getLiteral().asString(null);
  if (StringUtils.equalsIgnoreCase("TABLE_NAME", c.getColumnName()))
   mPrimary = value;
  else if (StringUtils.equalsIgnoreCase(mSecondaryColumn, c.getColumnName()))
   mSecondary = value;
 }

 String getPrimaryPattern()
 {
  return mPrimary;
 }

 String getSecondaryPattern()
 {
  return mSecondary;
 }
}
