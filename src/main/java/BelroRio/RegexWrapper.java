/*
 * Compiles a regular expression, translating its own option bits into java.util.regex.Pattern
 * flags. It then offers whole-string matching, a RegexMatcher over an input, and a one-shot
 * replace helper.
 */
package BelroRio;

import java.util.regex.Pattern;

class RegexWrapper {
   public static final int FLAG_NONE = 0;
   public static final int FLAG_DOTALL = 1;
   public static final int FLAG_MULTILINE = 2;
   public static final int FLAG_CASE_INSENSITIVE = 4;
   private int flags = 0;
   private Pattern pattern = null;

   public RegexWrapper(String regex) {
      this(regex, FLAG_NONE);
   }

   public RegexWrapper(String regex, int options) {
      this.flags = 0;
      // Options combine by OR. For example, 5 sets both DOTALL and CASE_INSENSITIVE, and bits
      // other than 1, 2 and 4 are ignored.
      if ((options & FLAG_DOTALL) == FLAG_DOTALL) {
         this.flags |= Pattern.DOTALL;
      }

      if ((options & FLAG_MULTILINE) == FLAG_MULTILINE) {
         this.flags |= Pattern.MULTILINE;
      }

      if ((options & FLAG_CASE_INSENSITIVE) == FLAG_CASE_INSENSITIVE) {
         this.flags |= Pattern.CASE_INSENSITIVE;
      }

      this.pattern = Pattern.compile(regex, this.flags);
   }

   public String getPattern() {
      return this.pattern.pattern();
   }

   public boolean matches(String input) {
      // Requires the whole input to match, not just a part of it.
      return this.pattern.matcher(input).matches();
   }

   public RegexMatcher matcher(String input) {
      return new RegexMatcher(input, this.pattern.matcher(input));
   }

   public static String replaceAllMatches(String input, String regex, String replacement) {
      RegexWrapper wrapper = new RegexWrapper(regex, FLAG_NONE);
      RegexMatcher match = wrapper.matcher(input);
      // Compiles the pattern anew on each call, and returns the input unchanged when nothing
      // matches.
      return !match.hasMatch() ? input : match.replace(replacement);
   }
}
