/*
 * Sort-option state for the sort menu: a list of ToolbarElementState options, a header string, the
 * current sort index and the current sort direction. It meets the ToolbarElementContainer contract
 * by returning the option list from getElements.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

/**
 * The state objects used to manage the Toolbar.
 */

public class SortMenuSortOptionsState implements ToolbarElementContainer
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/SortMenuSortOptionsState.java#2 $$Change: 651448 $";

  public SortMenuSortOptionsState()
  {
    // default constructor
  }

  List<ToolbarElementState> mSortOptionStates = null;

  public List<ToolbarElementState> getSortOptionStates()
  {
    return mSortOptionStates;
  }

  public void setSortOptionStates(List<ToolbarElementState> sortOptionStates)
  {
    mSortOptionStates = sortOptionStates;
  }

  String mSortOptionsHeader = null;

  public String getSortOptionsHeader()
  {
    return mSortOptionsHeader;
  }

  public void setSortOptionsHeader(String sortOptionsHeader)
  {
    mSortOptionsHeader = sortOptionsHeader;
  }

  /**
   * Starts at 0. The setter stores any int without checking it against the size of the option
   * list.
   */
  int mCurrentSortIndex = 0;

  public int getCurrentSortIndex()
  {
    return mCurrentSortIndex;
  }

  public void setCurrentSortIndex(int currentSortIndex)
  {
    mCurrentSortIndex = currentSortIndex;
  }

  /**
   * Defaults to 1. Like the index, it is stored as given with no range check, so the setter
   * accepts any int, including 0 or negative values.
   */
  int mCurrentSortDirection = 1;

  public int getCurrentSortDirection()
  {
    return mCurrentSortDirection;
  }

  public void setCurrentSortDirection(int currentSortDirection)
  {
    mCurrentSortDirection = currentSortDirection;
  }

  /**
   * Returns the same list object as getSortOptionStates, so it is null until setSortOptionStates
   * is called.
   */
  public List<ToolbarElementState> getElements()
  {
    return getSortOptionStates();
  }
}
