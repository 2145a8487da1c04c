/*
 * Formats localized message strings through a shared MultiBundleFormatter component. getFormatter
 * looks that component up by its Nucleus path on first use and keeps it in a static field. Every
 * format overload delegates to that formatter. The overloads taking two to four loose parameters
 * first pack them, in argument order, into an Object array, while the others pass their arguments
 * straight through.
 */
package atg.remote.assetmanager;

import atg.core.i18n.MultiBundleFormatter;
import atg.nucleus.Nucleus;
import atg.servlet.DynamoHttpServletRequest;

public class AssetManagerResources
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/AssetManagerResources.java#2 $$Change: 651448 $";

  /**
   * Null until getFormatter resolves the component; if the lookup itself returns null, the field
   * stays null and the next call looks it up again.
   */
  static MultiBundleFormatter mFormatter = null;

  public static MultiBundleFormatter getFormatter()
  {
    if (mFormatter == null) {
      mFormatter = (MultiBundleFormatter)Nucleus.getGlobalNucleus().resolveName("/atg/remote/assetmanager/MultiBundleFormatter");
    }
    return mFormatter;
  }

  public static String format(String pKey) {
    return getFormatter().format(pKey);
  }

  public static String format(String pKey, DynamoHttpServletRequest pRequest) {
    return getFormatter().format(pKey, pRequest);
  }

  public static String format(String pKey, Object pParam) {
    return getFormatter().format(pKey, pParam);
  }

  public static String format(String pKey, Object pParam, Object pParam2) {
    // pParam lands at index 0 and pParam2 at index 1, and the three- and four-argument forms below
    // extend the same order.
    Object[] params = { pParam, pParam2 };
    return getFormatter().format(pKey, params);
  }

  public static String format(String pKey, Object pParam, Object pParam2, Object pParam3) {
    Object[] params = { pParam, pParam2, pParam3 };
    return getFormatter().format(pKey, params);
  }

  public static String format(String pKey, Object pParam, Object pParam2, Object pParam3, Object pParam4)
  {
    Object[] params = { pParam, pParam2, pParam3, pParam4 };
    return getFormatter().format(pKey, params);
  }

  public static String format(String pKey, Object pParam, DynamoHttpServletRequest pRequest) {
    return getFormatter().format(pKey, pParam, pRequest);
  }

  public static String format(String pKey, Object[] pParams) {
    return getFormatter().format(pKey, pParams);
  }

  public static String format(String pKey, Object[] pParams, DynamoHttpServletRequest pRequest) {
    return getFormatter().format(pKey, pParams, pRequest);
  }
}
