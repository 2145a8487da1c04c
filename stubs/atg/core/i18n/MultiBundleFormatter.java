// Stand-in for the platform's message formatter over several resource bundles: the first bundle
// that holds the key gives the pattern, read in the request's locale and formatted with
// MessageFormat; a key that no bundle holds gives the key itself.
package atg.core.i18n;

import atg.nucleus.GenericService;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class MultiBundleFormatter extends GenericService
{
  private String[] mBundleNames = new String[0];

  public String[] getBundleNames() { return mBundleNames; }
  public void setBundleNames(String[] pBundleNames) { mBundleNames = pBundleNames; }

  public String format(String pKey) { return format(pKey, (Object[]) null, null); }

  public String format(String pKey, DynamoHttpServletRequest pRequest) { return format(pKey, (Object[]) null, pRequest); }

  public String format(String pKey, Object pParam) { return format(pKey, new Object[] { pParam }, null); }

  public String format(String pKey, Object[] pParams) { return format(pKey, pParams, null); }

  public String format(String pKey, Object pParam, DynamoHttpServletRequest pRequest)
  {
    return format(pKey, new Object[] { pParam }, pRequest);
  }

  public String format(String pKey, Object[] pParams, DynamoHttpServletRequest pRequest)
  {
    Locale locale = pRequest != null && pRequest.getLocale() != null ? pRequest.getLocale() : ServletUtil.getUserLocale();
    for (String bundleName : mBundleNames) {
      try {
        String pattern = ResourceBundle.getBundle(bundleName, locale).getString(pKey);
        return pParams == null ? pattern : new MessageFormat(pattern, locale).format(pParams);
      }
      catch (MissingResourceException e) {
        // not in this bundle: try the next
      }
    }
    return pKey;
  }
}
