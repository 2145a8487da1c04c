// Stand-in for the platform's security configuration: the access rights known by name.
package atg.security;

import atg.nucleus.GenericService;

import java.util.Map;

public class SecurityConfiguration extends GenericService
{
  private Map mAccessRightsMap;

  public Map getAccessRightsMap() { return mAccessRightsMap; }
  public void setAccessRightsMap(Map pAccessRightsMap) { mAccessRightsMap = pAccessRightsMap; }
}
