/*
 * Formatter that raises a numeric attribute value to a power given by its optional first argument,
 * 2 when absent; getInfo returns markup describing the title, input and output.
 */
package BelroRio;

public class PowerFunction extends FormatterBase implements AttributeFormatter
{
   @Override
   public String getInfo()
   {
     StringBuilder doc = new StringBuilder();          

     doc.append("<rsb:info title='[rss:attr | ").append(StringUtils.getClassName(this)).append("([value])]' desc='Returns the numeric attribute value raised to the power specified by the parameter value.'>");
     doc.append("<ns prefix=Math             name=http://www.vendor.example/formatters/math />");
     doc.append("<input name='value' desc='The optional power to raise the attribute value to. Default is 2.' default='2' />");
     doc.append("<output desc='Result of raising the attribute value to the specified power.'/>");
     doc.append("</rsb:info>");  

     return doc.toString();
   }

    @Override
    public String evaluate(String attrValue, String[] args)
      throws ExcelException
    {
      double power = 2.0;

      // With null or empty arguments the exponent stays 2.0; otherwise the first argument is
      // converted with 2.0 passed as its fallback.
      if(args != null && args.length > 0)
      {
        power = StringUtils.toDouble(args[0], 2.0);
      }

      // The attribute is converted with 0.0 as fallback: attribute 3 with argument 4 gives 81, and
      // attribute 5 with no argument gives 25.
      return StringUtils.formatNumber( Math.pow(StringUtils.toDouble(attrValue, 0.0), power) );
    }
}
