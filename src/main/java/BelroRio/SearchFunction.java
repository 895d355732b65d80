package BelroRio;

class SearchFunction extends ExcelFunction
{

 SearchFunction()
 {
 }

 /**
  * Only the third argument, the start position, is flagged.
  */
 @Override
 public boolean acceptsArgIndex(int index)
 {
  return index == 2;
 }

 /**
  * SEARCH returns a 1-based position. An error in either text argument is returned unchanged, and
  * no match gives #VALUE!.
  */
 @Override
 public Object evaluate(Object args[], boolean trimStrings)
 {
  if (args[0] instanceof FormulaError)
   return args[0];
  if (args[1] instanceof FormulaError)
   return args[1];
  String findText = FormulaValues.toText(args[0]);
  String withinText = FormulaValues.toText(args[1]);
  int fromIndex = 0;
  if (args.length > 2)
  {
   int start[] = {
    0
   };
   if (!FormulaValues.tryParseInt(args[2], start, trimStrings))
   {
    return FormulaError.VALUE;
   }
   else
   {
    // The start argument is 1-based. A start of 3 searches from index 2, and a match at index 4
    // returns 5.
    fromIndex = start[0] - 1;
    TextPattern pattern = new TextPattern(TextComparison.DEFAULT, findText, true, false);
    int index = pattern.indexIn(withinText, fromIndex);
    if (index == -1)
     return FormulaError.VALUE;
    else
     return new Integer(index + 1);
   }
  }
  else
  {
   TextPattern pattern = new TextPattern(TextComparison.DEFAULT, findText, true, false);
   int index = pattern.indexIn(withinText, 0);
   if (index == -1)
    return FormulaError.VALUE;
   else
    return new Integer(index + 1);
  }
 }

 @Override
 public int getMinArgs()
 {
  return 2;
 }

 @Override
 public int getMaxArgs()
 {
  return 3;
 }

 @Override
 public String getName()
 {
  return "SEARCH";
 }
}
