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
}
