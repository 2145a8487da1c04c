/*
 * Holds a named property filter for the find model: an id, a display name and the list of property
 * names it covers. All three are set and read through plain accessors with no checks.
 */
package atg.remote.assetmanager.find.model;

import java.util.List;

public class PropertyFilterState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/PropertyFilterState.java#2 $$Change: 651448 $";

  private String mId;

  public String getId() {
    return mId;
  }

  public void setId(String pId) {
    mId = pId;
  }

  private String mDisplayName;

  public String getDisplayName() {
    return mDisplayName;
  }

  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  private List<String> mPropertyNames;

  public List<String> getPropertyNames() {
    return mPropertyNames;
  }

  /**
   * The setter keeps the caller's list itself, not a copy, so later changes to that list show
   * through getPropertyNames.
   */
  public void setPropertyNames(List<String> pPropertyNames) {
    mPropertyNames = pPropertyNames;
  }
}
