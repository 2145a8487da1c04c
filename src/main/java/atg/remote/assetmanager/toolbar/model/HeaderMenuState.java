/*
 * Bean wrapping the list of OperationState entries for a header menu; the list is stored and
 * returned by reference.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

/**
 * The state objects used to manage the Toolbar.
 */

public class HeaderMenuState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/HeaderMenuState.java#2 $$Change: 651448 $";

  public HeaderMenuState()
  {
    // default constructor
  }

  /**
   * Has no initializer, so it is null until setOperationStates is called.
   */
  List<OperationState> mOperationStates;

  public List<OperationState> getOperationStates()
  {
    return mOperationStates;
  }

  public void setOperationStates(List<OperationState> pOperationStates)
  {
    mOperationStates = pOperationStates;
  }
}
