package BelroRio;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Toolkit;

/**
 * Style 0 is Font.PLAIN, and sizes are in points. Results are scaled by dpi/72 and truncated
 * toward zero.
 */
public class FontMetricsUtil {
   public static int measureMaxDigitWidth(String fontName, int fontSize, int dpi) {
      double maxWidth = 0.0D;
      Font font = new Font(fontName, 0, fontSize);
      FontMetrics metrics = Toolkit.getDefaultToolkit().getFontMetrics(font);

      for(int digit = 0; digit < 10; ++digit) {
         // Measuring two digits minus one gives a single digit's advance. For example, if "00" is
         // 14 and "0" is 7, the width is 7.
         int width = metrics.stringWidth(digit + "" + digit) - metrics.stringWidth(digit + "");
         if ((double)width > maxWidth) {
            maxWidth = (double)width;
         }
      }

      // At 96 dpi a width of 7 gives 9.33, which truncates to 9, and then 1 is subtracted to give
      // 8.
      return (int)(maxWidth * (double)dpi / 72.0D) - 1;
   }

   public static int measureStringWidth(String fontName, int fontSize, int dpi, String text) {
      Font font = new Font(fontName, 0, fontSize);
      return (int)((double)Toolkit.getDefaultToolkit().getFontMetrics(font).stringWidth(text) * (double)dpi / 72.0D);
   }

   public static int measureFontHeight(String fontName, int fontSize, int dpi, String text) {
      Font font = new Font(fontName, 0, fontSize);
      return (int)((double)Toolkit.getDefaultToolkit().getFontMetrics(font).getHeight() * (double)dpi / 72.0D);
   }
}
