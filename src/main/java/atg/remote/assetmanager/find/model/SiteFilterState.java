/*
 * Describes a site filter in the find model: its id and display name, whether site selection is
 * enabled, whether several sites may be picked, and the searchable types that can be chosen under
 * it. It is a plain holder: setters store values without checks, and both flags start false.
 */
package atg.remote.assetmanager.find.model;

import java.util.List;

public class SiteFilterState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/SiteFilterState.java#2 $$Change: 651448 $";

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

  private boolean mEnabledSiteSelection;

  public boolean isEnabledSiteSelection() {
    return mEnabledSiteSelection;
  }

  public void setEnabledSiteSelection(boolean pEnabledSiteSelection) {
    mEnabledSiteSelection = pEnabledSiteSelection;
  }

  private boolean mAllowMultiple;

  public boolean isAllowMultiple() {
    return mAllowMultiple;
  }

  public void setAllowMultiple(boolean pAllowMultiple) {
    mAllowMultiple = pAllowMultiple;
  }

  /**
   * Holds SearchableTypeState entries, unlike SearchResultListPageState, whose selectable types
   * use the base FindAssetTypeState. The setter keeps the given list reference.
   */
  private List<SearchableTypeState> mSelectableTypes;

  public List<SearchableTypeState> getSelectableTypes() {
    return mSelectableTypes;
  }

  public void setSelectableTypes(List<SearchableTypeState> pSelectableTypes) {
    mSelectableTypes = pSelectableTypes;
  }
}
