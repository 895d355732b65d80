package BelroRio;

/**
 * Helpers for column lists.
 */
final class ColumnUtils
{
 static ColumnDefinition[] toColumns(ExpressionFilter columns)
 {
  return columns.toArray();
 }
}
