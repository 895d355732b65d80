package BelroRio;

/**
 * Base of the template formatters.
 */
public abstract class FormatterBase {
   /**
    * The formatter's help, as an rsb:info element.
    */
   public abstract String getInfo();
}
