/*
 * Per-operation toolbar state extending ToolbarElementState. It holds a divider flag, an event
 * name, a slow-warning threshold, save-edits-first and select-parent flags, and an
 * active-for-selected-item-count string. An optional nested OperationMenuState turns the entry
 * into a sub-menu.
 */
package atg.remote.assetmanager.toolbar.model;

/**
 * The state objects used to manage the Toolbar.
 */

public class OperationState extends ToolbarElementState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/OperationState.java#2 $$Change: 651448 $";

  public OperationState()
  {
    // default constructor
  };

  boolean mDivider = false;

  public boolean isDivider() 
  {
    return mDivider;
  }

  public void setDivider(boolean isDivider) 
  {
    mDivider = isDivider;
  }
  
  String mEventName = null;

  public String getEventName()
  {
    return mEventName;
  }

  /**
   * The parameter has the same name as the field, so the this. prefix is required; without it the
   * parameter would be assigned to itself and the field would stay null.
   */
  public void setEventName(String mEventName)
  {
    this.mEventName = mEventName;
  }

  /**
   * Starts at -1 rather than 0, so a threshold that was never set can be told apart from an
   * explicit zero.
   */
  int mSlowWarningThreshold = -1;

  public int getSlowWarningThreshold()
  {
    return mSlowWarningThreshold;
  }

  public void setSlowWarningThreshold(int slowWarningThreshold)
  {
    this.mSlowWarningThreshold = slowWarningThreshold;
  }

  boolean mSaveEditsFirst = false;

  public boolean isSaveEditsFirst()
  {
    return mSaveEditsFirst;
  }

  public void setSaveEditsFirst(boolean saveEditsFirst)
  {
    this.mSaveEditsFirst = saveEditsFirst;
  }

  /**
   * Kept as a String rather than an int, so whatever text is given is stored as is, with no
   * parsing.
   */
  String mActiveForSelectedItemCount = null;

  public String getActiveForSelectedItemCount()
  {
    return mActiveForSelectedItemCount;
  }

  public void setActiveForSelectedItemCount(String pActiveForSelectedItemCount)
  {
    this.mActiveForSelectedItemCount = pActiveForSelectedItemCount;
  }

  String mActiveForMode = null;

  
  /**
   * Null for a plain item. When set, it refers to a whole OperationMenuState, and because that
   * menu holds OperationStates in turn, nesting has no fixed depth limit.
   */
  OperationMenuState mSubMenu = null;

  public OperationMenuState getSubMenu() 
  {
    return mSubMenu;
  }

  public void setSubMenu(OperationMenuState subMenu) 
  {
    mSubMenu = subMenu;
  }
  
  boolean mSelectParent = false;

  public boolean isSelectParent() 
  {
    return mSelectParent;
  }

  public void setSelectParent(boolean selectParent) 
  {
    mSelectParent = selectParent;
  }
  
}
