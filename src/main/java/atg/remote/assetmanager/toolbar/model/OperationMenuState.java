/*
 * Holds a menu as a list of OperationState entries, plus a map from a type string to the
 * collection of operation ids to disable for that type. An OperationState can point back to an
 * OperationMenuState as its sub-menu, so menus built from these two classes can nest.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * The state objects used to manage the Toolbar.
 */

public class OperationMenuState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/OperationMenuState.java#2 $$Change: 651448 $";

  public OperationMenuState()
  {
    // default constructor
  }

  List<OperationState> mOperationStates;

  public List<OperationState> getOperationStates()
  {
    return mOperationStates;
  }

  public void setOperationStates(List<OperationState> pOperationStates)
  {
    mOperationStates = pOperationStates;
  }

  /**
   * Like the operation list, the map starts null and is stored by reference together with its
   * collections. A type with no key in the map has no disabled ids recorded here.
   */
  Map<String, Collection<String>> mDisableOperationIdsByType;

  public Map<String, Collection<String>> getDisableOperationIdsByType() 
  {
    return mDisableOperationIdsByType;
  }

  public void setDisableOperationIdsByType(Map<String, Collection<String>> pDisableOperationIdsByType) 
  {
    mDisableOperationIdsByType = pDisableOperationIdsByType;
  }

}
