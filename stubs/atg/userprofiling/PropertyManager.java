// Stand-in for the platform's profile property names.
package atg.userprofiling;

import atg.nucleus.GenericService;

public class PropertyManager extends GenericService
{
  private String mFirstNamePropertyName = "firstName";
  private String mLastNamePropertyName = "lastName";
  private String mLoginPropertyName = "login";

  public String getFirstNamePropertyName() { return mFirstNamePropertyName; }
  public void setFirstNamePropertyName(String pName) { mFirstNamePropertyName = pName; }
  public String getLastNamePropertyName() { return mLastNamePropertyName; }
  public void setLastNamePropertyName(String pName) { mLastNamePropertyName = pName; }
  public String getLoginPropertyName() { return mLoginPropertyName; }
  public void setLoginPropertyName(String pName) { mLoginPropertyName = pName; }
}
