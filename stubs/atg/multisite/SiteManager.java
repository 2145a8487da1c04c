// Stand-in for the platform's site manager. Multisite is not installed here: there is no site
// manager and multisite is off.
package atg.multisite;

import atg.repository.Repository;

public abstract class SiteManager
{
  public static SiteManager getSiteManager() { return null; }

  public static boolean isMultisiteEnabled() { return false; }

  public abstract String getSiteConfigurationItemDescriptorName();

  public abstract Repository getSiteRepository();

  public abstract atg.repository.RepositoryItem getSite(String pSiteId) throws atg.repository.RepositoryException;
}
