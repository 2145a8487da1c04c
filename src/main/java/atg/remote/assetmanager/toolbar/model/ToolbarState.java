/*
 * Holds the state of a configurable toolbar as a plain bean, with one state object for each of the
 * view switcher, sort menu, filter widget, create menu and operation menu, plus a flag for the
 * selection widget. Each getter returns the reference its setter last stored, with no copying or
 * validation. Nothing ties the parts together, so each part can be set or left unset on its own.
 */
package atg.remote.assetmanager.toolbar.model;

/**
 * Contains the current state of the toolbar consisting of information for each
 * item that can appear in the configurable toolbar.
 */
public class ToolbarState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/ToolbarState.java#2 $$Change: 651448 $";

  /**
   * All five part states start null and stay null until their setter is called, so code reading
   * them must allow for null.
   */
  ViewSwitcherState mViewSwitcherState = null;
  SortMenuState mSortMenuState = null;
  FilterWidgetState mFilterWidgetState = null;
  CreateMenuState mCreateMenuState = null;
  OperationMenuState mOperationMenuState = null;

  /**
   * Starts false, so the selection widget flag is off until setShowSelectionWidget(true) is
   * called.
   */
  boolean mShowSelectionWidget = false;

  public ViewSwitcherState getViewSwitcherState()
  {
    return mViewSwitcherState;
  }

  public void setViewSwitcherState(ViewSwitcherState pViewSwitcherState)
  {
    mViewSwitcherState = pViewSwitcherState;  
  }

  public SortMenuState getSortMenuState()
  {
    return mSortMenuState;
  }

  public void setSortMenuState(SortMenuState pSortMenuState)
  {
    mSortMenuState = pSortMenuState;  
  }
  
  public FilterWidgetState getFilterWidgetState()
  {
    return mFilterWidgetState;
  }

  public void setFilterWidgetState(FilterWidgetState pFilterWidgetState)
  {
    mFilterWidgetState = pFilterWidgetState;  
  }

  public CreateMenuState getCreateMenuState()
  {
      return mCreateMenuState;
  }

  public void setCreateMenuState(CreateMenuState pCreateMenuState)
  {
      mCreateMenuState = pCreateMenuState;  
  }

  public OperationMenuState getOperationMenuState()
  {
    return mOperationMenuState;
  }

  public void setOperationMenuState(OperationMenuState pOperationMenuState)
  {
    mOperationMenuState = pOperationMenuState;  
  }

  public boolean getShowSelectionWidget()
  {
      return mShowSelectionWidget;
  }

  /**
   * The parameter name differs from the field, but this sets the same flag that
   * getShowSelectionWidget returns.
   */
  public void setShowSelectionWidget(boolean pShowSelector)
  {
      mShowSelectionWidget = pShowSelector;
  }
}
