// Stand-in for the platform's names of the profile's properties.
package atg.userprofiling;

import atg.nucleus.GenericService;

public class PropertyManager extends GenericService
{
  private String mFirstNamePropertyName = "firstName";
  private String mLastNamePropertyName = "lastName";
  private String mLoginPropertyName = "login";
  private String mAccessRightsPropertyName = "accessRights";
  private String mAccessRightNamePropertyName = "name";

  public String getFirstNamePropertyName() { return mFirstNamePropertyName; }
  public void setFirstNamePropertyName(String pName) { mFirstNamePropertyName = pName; }
  public String getLastNamePropertyName() { return mLastNamePropertyName; }
  public void setLastNamePropertyName(String pName) { mLastNamePropertyName = pName; }
  public String getLoginPropertyName() { return mLoginPropertyName; }
  public void setLoginPropertyName(String pName) { mLoginPropertyName = pName; }

  /** The profile's collection of access-right items. */
  public String getAccessRightsPropertyName() { return mAccessRightsPropertyName; }
  public void setAccessRightsPropertyName(String pName) { mAccessRightsPropertyName = pName; }

  /** The name property of an access-right item. */
  public String getAccessRightNamePropertyName() { return mAccessRightNamePropertyName; }
  public void setAccessRightNamePropertyName(String pName) { mAccessRightNamePropertyName = pName; }
}
