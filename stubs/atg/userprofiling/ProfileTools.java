// Stand-in for the platform's profile tools.
package atg.userprofiling;

import atg.nucleus.GenericService;

public class ProfileTools extends GenericService
{
  private PropertyManager mPropertyManager;

  public PropertyManager getPropertyManager() { return mPropertyManager; }
  public void setPropertyManager(PropertyManager pPropertyManager) { mPropertyManager = pPropertyManager; }
}
