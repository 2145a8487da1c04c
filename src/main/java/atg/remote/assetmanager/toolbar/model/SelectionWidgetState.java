package atg.remote.assetmanager.toolbar.model;

/**
 * The state objects used to manage the Toolbar.
 */

public class SelectionWidgetState
{
  /**
   * This bean has no state fields, only the default constructor.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/SelectionWidgetState.java#2 $$Change: 651448 $";

  public SelectionWidgetState()
  {
    // default constructor
  }
}
