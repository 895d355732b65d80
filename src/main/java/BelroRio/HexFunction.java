package BelroRio;

import java.sql.Types;

public class HexFunction extends SqlFunction
{

 public HexFunction()
 {
  super("HEX", Types.VARCHAR, 1, 1);
 }

 /**
  * Numbers are converted to long first. For text, each character's code is appended in hex without
  * padding, so "AB" gives "4142" and a newline adds a single "A".
  */
 @Override
 public Object evaluate(Object args[]) throws Exception
 {
  validateArgs(args);
  String hex = "";
  if (isNull(args[0]))
  {
   return null;
  }
  else
  if ((args[0] instanceof Long) || (args[0] instanceof Integer) || (args[0] instanceof Double))
  {
   hex = Long.toHexString(TypeConverter.asLong(args[0], 0L));
  }
  else
  if (args[0] instanceof String)
  {
   String text = TypeConverter.asString(args[0], null);
   for (int j = 0; j < text.length(); j++)
   {
    hex = hex + Integer.toHexString(text.charAt(j));
   }

  }
  else
  {
   throw ExceptionFactory.create("Function", Messages.format("The parameter is not a valid value."), new Object[0]);
  }
  // This upper-cases every result.
  return hex.toUpperCase();
 }
}
