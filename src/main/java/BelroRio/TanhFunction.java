package BelroRio;

/**
 * Takes exactly one argument.
 */
class TanhFunction extends ExcelFunction {
   @Override
   public Object evaluate(Object[] args, boolean trimStrings) {
      double[] number = new double[]{0.0D};
      // The one-element array receives the number. An argument that cannot be read as a number
      // yields VALUE.
      if (!FormulaValues.tryGetDouble(args[0], number, trimStrings)) {
         return FormulaError.VALUE;
      } else {
         return FormulaValues.toValue(ExtendedMath.tanh(number[0]));
      }
   }

   @Override
   public int getMinArgs() {
      return 1;
   }

   @Override
   public int getMaxArgs() {
      return 1;
   }

   @Override
   public String getName() {
      return "TANH";
   }
}
