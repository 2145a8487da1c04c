/*
 * Bean pairing a navigator's component class name with its ToolbarState; AssetSelectorState keeps
 * these in a map keyed by navigator name.
 */
package atg.remote.assetmanager.selector.model;

import atg.remote.assetmanager.toolbar.model.ToolbarState;

/**
 * This class contains asset navigator state info.
 *
 *
 */
public class AssetNavigatorState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/model/AssetNavigatorState.java#2 $$Change: 651448 $";

  private String mComponentClass;
  private ToolbarState mToolbarState;

  //--------------------------------------------------------------------------

  //-----------------------------------
  // method group: bean get/set methods
  //-----------------------------------

  public String getComponentClass() { return mComponentClass; }
  /**
   * Both setters store the given value or reference unchanged, and both fields stay null until
   * set.
   */
  public void setComponentClass(String pComponentClass) { mComponentClass = pComponentClass; }

  /**
   * The ToolbarState is shared, not copied, so edits made through the getter change this
   * navigator's state.
   */
  public ToolbarState getToolbarState() { return mToolbarState; }
  public void setToolbarState(ToolbarState pToolbarState) { mToolbarState = pToolbarState; }

} // end of class
