/*
 * Measures plain text with AWT font metrics from the default Toolkit: the widest single digit, the
 * width of a string, and the line height of a font.
 */
package BelroRio;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * Fonts are plain, and sizes are in points. Results are scaled by dpi/72 and truncated
 * toward zero.
 */
public class FontMetricsUtil {
   public static int measureMaxDigitWidth(String fontName, int fontSize, int dpi) {
      double maxWidth = 0.0D;
      Font font = new Font(fontName, Font.PLAIN, fontSize);
      FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);

      for(int digit = 0; digit < 10; ++digit) {
         // The width of a doubled digit minus a single one gives one digit's advance, so spacing
         // effects between adjacent characters are included.
         int width = metrics.stringWidth(digit + "" + digit) - metrics.stringWidth(digit + "");
         if (width > maxWidth) {
            maxWidth = width;
         }
      }

      // Example: widest digit 7 at dpi 96 gives 7 * 96 / 72 = 9.33, which truncates to 9 and
      // becomes 8 after subtracting one.
      return (int)(maxWidth * dpi / 72.0D) - 1;
   }

   public static int measureStringWidth(String fontName, int fontSize, int dpi, String text) {
      Font font = new Font(fontName, Font.PLAIN, fontSize);
      return (int)((double)Toolkit.getDefaultToolkit().getFontMetrics(font).stringWidth(text) * dpi / 72.0D);
   }

   public static int measureFontHeight(String fontName, int fontSize, int dpi, String text) {
      Font font = new Font(fontName, Font.PLAIN, fontSize);
      return (int)((double)Toolkit.getDefaultToolkit().getFontMetrics(font).getHeight() * dpi / 72.0D);
   }
}
