package BelroRio;

import java.util.regex.Matcher;

/**
 * The matches of a pattern in one input.
 */
class RegexMatcher {
   /** Group n of the current match (null when it took no part). */
   String group(int n) {
      return matcher.group(n);
   }

   /** Moves to the next match; false when there is none. */
   boolean findNext() {
      return matcher.find();
   }

   private final Matcher matcher;

   RegexMatcher(String input, Matcher matcher) {
      this.matcher = matcher;
   }

   boolean hasMatch() {
      return matcher.reset().find();
   }

   /**
    * The input with every match replaced ($n refers to group n).
    */
   String replace(String replacement) {
      return matcher.replaceAll(replacement);
   }
}
