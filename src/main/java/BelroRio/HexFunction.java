package BelroRio;

public class HexFunction extends SqlFunction
{

 public HexFunction()
 {
  super("HEX", 12, 1, 1);
 }

 /**
  * Numbers are converted to long first. For text, each character's code is appended in hex without
  * padding, so "AB" gives "4142" and a newline adds a single "A".
  */
 @Override
 public Object evaluate(Object args[]) throws Exception
 {
  validateArgs(args);
  java.lang.String string = "";
  if (isNull(args[0]))
  {
   return null;
  }
  else
  if ((args[0] instanceof Long) || (args[0] instanceof Integer) || (args[0] instanceof Double))
  {
   string = Long.toHexString(TypeConverter.asLong(args[0], 0L));
  }
  else
  if (args[0] instanceof java.lang.String)
  {
   java.lang.String string1 = TypeConverter.asString(args[0], (java.lang.String)null);
   for (int j = 0; j < string1.length(); j++)
   {
    char temp = string1.charAt(j);
    string = string + Integer.toHexString(temp);
   }

  }
  else
  {
   throw ExceptionFactory.create("Function", Messages.format("The parameter is not a valid value."), new Object[0]);
  }
  // This upper-cases every result.
  string = string.toUpperCase();
  return string;
 }
}
