// Stand-in for the platform's message lookup in a locale.
package atg.core.i18n;

import java.util.Locale;

public interface I18NService
{
  public String format(String pKey, Locale pLocale);
}
