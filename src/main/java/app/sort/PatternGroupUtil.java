package app.sort;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PatternGroupUtil {
  /**
   * Returns capture group 1 of the first match anywhere in text, or "" with no match.
   */
  public static String firstGroup(final String text, final String pattern) {
      final Pattern compiledPattern = Pattern.compile(pattern);
      final Matcher matcher = compiledPattern.matcher(text);
      while (matcher.find()) {
          return matcher.group(1);
      }
      return "";
  }
}
