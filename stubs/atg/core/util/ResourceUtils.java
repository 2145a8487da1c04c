// Stand-in for the platform's resource-bundle utilities: message lookup with MessageFormat.
package atg.core.util;

import java.text.MessageFormat;
import java.util.ResourceBundle;

public class ResourceUtils
{
  public static ResourceBundle getBundle(String pBundleName)
  {
    return ResourceBundle.getBundle(pBundleName);
  }

  /** The message under the key; a missing key throws MissingResourceException. */
  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle)
  {
    return pBundle.getString(pKey);
  }

  public static String getMsgResource(String pKey, String pBundleName, ResourceBundle pBundle, Object[] pArgs)
  {
    return MessageFormat.format(pBundle.getString(pKey), pArgs);
  }

  public static String getMsgResource(String pKey, ResourceBundle pBundle)
  {
    return pBundle.getString(pKey);
  }

  public static String getUserMsgResource(String pKey, String pBundleName, ResourceBundle pBundle)
  {
    return pBundle.getString(pKey);
  }
}
