package BelroRio;

public class LeftFunction extends FormatterBase implements Formatter {
   @Override
   public String getInfo() {
      return "<rsb:info title='LEFT ( character_expression , integer_expression )' desc='Returns the specified number of characters counting from the left of the specified string.'><ns prefix=SqlString         name=http://www.formatters.example/formatters/string /><input name='character_expression' desc='The character expression.' required='true' /><input name='integer_expression' desc='The positive integer that specifies how many characters will be returned counting from the left of character_expression.' required='true' /><output desc='The substring.'/></rsb:info>";
   }

   @Override
   public String evaluate(String[] args) throws ExcelException {
      if (args.length != 2) {
         throw ExceptionFactory.create("left", "Two parameters are required.", new Object[0]);
      } else if (args[0] == null) {
         return null;
      } else {
         String text = args[0];
         int count = -1;

         // A count that fails to parse keeps -1 and so raises the same error as a negative one; 0
         // passes and yields an empty string.
         try {
            count = Integer.parseInt(args[1]);
         } catch (Exception ignored) {
         }

         if (count < 0) {
            throw ExceptionFactory.create("left", "The count value requires a positive number.", new Object[0]);
         } else {
            // Counts past the end are clamped: text abc with count 5 returns abc.
            return text.substring(0, Math.min(text.length(), count));
         }
      }
   }
}
