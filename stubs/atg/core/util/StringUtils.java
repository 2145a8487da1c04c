// Stand-in for the platform's string utilities, as the project's code calls them.
package atg.core.util;

import java.util.ArrayList;
import java.util.List;

public class StringUtils
{
  public static boolean isEmpty(String pString)
  {
    return pString == null || pString.length() == 0;
  }

  /** True for null, empty or white space only. */
  public static boolean isBlank(String pString)
  {
    return pString == null || pString.trim().length() == 0;
  }

  /** Splits at each occurrence of the character; null for null. */
  public static String[] splitStringAtCharacter(String pString, char pSeparator)
  {
    return splitStringAtString(pString, String.valueOf(pSeparator));
  }

  /** Splits at each occurrence of the separator; null for null. */
  public static String[] splitStringAtString(String pString, String pSeparator)
  {
    if (pString == null)
      return null;
    List<String> parts = new ArrayList<String>();
    int start = 0;
    int at;
    while ((at = pString.indexOf(pSeparator, start)) >= 0) {
      parts.add(pString.substring(start, at));
      start = at + pSeparator.length();
    }
    parts.add(pString.substring(start));
    return parts.toArray(new String[parts.size()]);
  }

  /** Replaces every occurrence of pOld with pNew. */
  public static String replace(String pString, String pOld, String pNew)
  {
    return pString == null ? null : pString.replace(pOld, pNew);
  }

  /**
   * Joins the strings with the separator between each two, without doubling it: where one string
   * ends with the separator or the next starts with it, no other is put in, and where both do,
   * one of theirs is dropped. Null strings are left out. pSeparatorFirst and pSeparatorLast put
   * the separator at the start and at the end of the result when it is not there already. Null
   * for null.
   */
  public static String joinStringsWithNonRepeatingSeparator(String[] pStrings, char pSeparator,
                                                            boolean pSeparatorFirst, boolean pSeparatorLast)
  {
    if (pStrings == null)
      return null;
    StringBuilder joined = new StringBuilder();
    boolean first = true;
    for (String string : pStrings) {
      if (string == null)
        continue;
      boolean endsWith = joined.length() > 0 && joined.charAt(joined.length() - 1) == pSeparator;
      boolean startsWith = string.length() > 0 && string.charAt(0) == pSeparator;
      if (!first && !endsWith && !startsWith)
        joined.append(pSeparator);
      joined.append(endsWith && startsWith ? string.substring(1) : string);
      first = false;
    }
    if (pSeparatorFirst && (joined.length() == 0 || joined.charAt(0) != pSeparator))
      joined.insert(0, pSeparator);
    if (pSeparatorLast && (joined.length() == 0 || joined.charAt(joined.length() - 1) != pSeparator))
      joined.append(pSeparator);
    return joined.toString();
  }
}
