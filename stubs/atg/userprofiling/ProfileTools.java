// Stand-in for the platform's profile tools: the profile repository, its user type and the
// names of the profile's properties.
package atg.userprofiling;

import atg.nucleus.GenericService;
import atg.repository.Repository;

public class ProfileTools extends GenericService
{
  private PropertyManager mPropertyManager;
  private Repository mProfileRepository;
  private String mUserItemDescriptorName = "user";

  public PropertyManager getPropertyManager() { return mPropertyManager; }
  public void setPropertyManager(PropertyManager pPropertyManager) { mPropertyManager = pPropertyManager; }

  public Repository getProfileRepository() { return mProfileRepository; }
  public void setProfileRepository(Repository pProfileRepository) { mProfileRepository = pProfileRepository; }

  public String getUserItemDescriptorName() { return mUserItemDescriptorName; }
  public void setUserItemDescriptorName(String pName) { mUserItemDescriptorName = pName; }
}
