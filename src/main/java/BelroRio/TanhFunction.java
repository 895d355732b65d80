package BelroRio;

/**
 * Takes exactly one argument.
 */
class TanhFunction extends ExcelFunction {
   @Override
   public Object evaluate(Object[] args, boolean strict) {
      double[] number = new double[]{0.0D};
      // The one-element array receives the number. An argument that cannot be read as a number
      // yields VALUE_ERROR.
      if (!ValueCoercer.tryGetDouble(args[0], number, strict)) {
         return FormulaError.VALUE_ERROR;
      } else {
         double value = number[0];
         double result = ExtendedMath.tanh(value);
         return ValueCoercer.toValue(result);
      }
   }

   @Override
   public int getMinArgCount() {
      return 1;
   }

   @Override
   public int getMaxArgCount() {
      return 1;
   }

   @Override
   public String getName() {
      return "TANH";
   }
}
