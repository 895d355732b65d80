package BelroRio;

import java.util.Date;

/**
 * TIMEVALUE keeps only the time-of-day part of the parsed date as a number.
 */
class TimeValueFunction extends ExcelFunction
{

 TimeValueFunction()
 {
 }

 @Override
 public Object evaluate(Object args[], boolean trimStrings)
 {
  String value = FormulaValues.toText(args[0]);
  Date d[] = {
   new Date()
  };
  // Blank or unparsable text gives #VALUE!.
  if (FormulaValues.isBlank(value))
   return FormulaError.VALUE;
  if (!FormulaValues.tryParseDate(value, d, trimStrings, true))
  {
   return FormulaError.VALUE;
  }
  else
  {
   DateUtils.calendar.setDate(d[0]);
   return new Double(DateUtils.toDouble(DateUtils.calendar.getTimeOfDay()));
  }
 }

 @Override
 public int getMaxArgs()
 {
  return 1;
 }

 @Override
 public int getMinArgs()
 {
  return 1;
 }

 @Override
 public String getName()
 {
  return "TIMEVALUE";
 }

}
