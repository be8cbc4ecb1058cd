/*
 * Returns capture group 1 of the first match of pattern anywhere in str, or "" when there is no
 * match; the pattern is compiled on every call.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RegexUtil {
  public static String firstGroup(final String str, final String pattern) {
      final Pattern mPattern = Pattern.compile(pattern);
      final Matcher mMatcher = mPattern.matcher(str);
      while (mMatcher.find()) {
          return mMatcher.group(1);
      }
      return "";
  }
}
