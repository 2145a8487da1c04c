// Stand-in for the platform's language licensing: the locale that the installation's language
// licence allows. No language pack is licensed here, so it is the base language.
package atg.service.dynamo;

import java.util.Locale;

public class LangLicense
{
  public static Locale getLicensedDefault()
  {
    return Locale.ENGLISH;
  }
}
