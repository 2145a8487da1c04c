// Stand-in for the platform's site manager: the site repository and its site type. Multisite is
// off here: there are no sites, and isMultisiteEnabled() is false.
package atg.multisite;

import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;

public class SiteManager extends GenericService
{
  public static final String SITE_MANAGER_PATH = "/atg/multisite/SiteManager";

  private Repository mSiteRepository;
  private String mSiteConfigurationItemDescriptorName;

  public static SiteManager getSiteManager()
  {
    return (SiteManager) Nucleus.getGlobalNucleus().resolveName(SITE_MANAGER_PATH);
  }

  public static boolean isMultisiteEnabled() { return false; }

  public Repository getSiteRepository() { return mSiteRepository; }
  public void setSiteRepository(Repository pSiteRepository) { mSiteRepository = pSiteRepository; }

  public String getSiteConfigurationItemDescriptorName() { return mSiteConfigurationItemDescriptorName; }
  public void setSiteConfigurationItemDescriptorName(String pName) { mSiteConfigurationItemDescriptorName = pName; }

  public RepositoryItem getSite(String pSiteId) throws RepositoryException
  {
    return mSiteRepository.getItem(pSiteId, mSiteConfigurationItemDescriptorName);
  }
}
