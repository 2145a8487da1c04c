// Stand-in for the platform's message lookup in one resource bundle; a missing key or bundle
// gives the key.
package atg.core.i18n;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class SimpleI18NService implements I18NService
{
  private final String mBundleName;

  SimpleI18NService(String pBundleName) { mBundleName = pBundleName; }

  public static SimpleI18NService getInstance(String pBundleName) { return new SimpleI18NService(pBundleName); }

  public String format(String pKey, Locale pLocale)
  {
    try {
      return ResourceBundle.getBundle(mBundleName, pLocale == null ? Locale.getDefault() : pLocale).getString(pKey);
    }
    catch (MissingResourceException e) {
      return pKey;
    }
  }
}
