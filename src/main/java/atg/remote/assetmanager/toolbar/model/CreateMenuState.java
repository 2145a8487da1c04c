/*
 * Bean carrying the list of CreatableTypeState entries. The setter stores the caller's list itself
 * and the getter returns it, so both sides share one list.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

/**
 * The state objects used to manage the Toolbar.
 */

public class CreateMenuState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/CreateMenuState.java#2 $$Change: 651448 $";

  public CreateMenuState()
  {
    // default constructor
  }

  /**
   * Starts as null, not as an empty list, so readers must handle the case where no list was ever
   * set.
   */
  List<CreatableTypeState> mCreatableTypeStates = null;

  public List<CreatableTypeState> getCreatableTypeStates()
  {
    return mCreatableTypeStates;
  }

  public void setCreatableTypeStates(List<CreatableTypeState> pCreatableTypeStates)
  {
    mCreatableTypeStates = pCreatableTypeStates;
  }

}
