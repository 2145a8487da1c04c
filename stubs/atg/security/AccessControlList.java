// Stand-in for the platform's access control list: entries "principal:right,right;..." whose
// rights must be known to the security configuration.
package atg.security;

import java.util.Map;

public class AccessControlList
{
  private final String mText;

  AccessControlList(String pText) { mText = pText; }

  public static AccessControlList parse(String pText, SecurityConfiguration pConfiguration) throws SecurityException
  {
    if (pText == null || pText.trim().length() == 0)
      return null;
    Map rights = pConfiguration.getAccessRightsMap();
    for (String entry : pText.split(";")) {
      int colon = entry.indexOf(':');
      if (colon < 0)
        throw new SecurityException("ACL entry without rights: " + entry);
      for (String right : entry.substring(colon + 1).split(",")) {
        if (rights != null && !rights.containsKey(right.trim()))
          throw new SecurityException("unknown access right " + right.trim() + " in " + pText);
      }
    }
    return new AccessControlList(pText.trim());
  }

  public String toString() { return mText; }
}
