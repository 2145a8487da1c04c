/*
 * Filter-option state for the sort menu: a list of ToolbarElementState options, a header string,
 * and a list of current filter indices. It meets the ToolbarElementContainer contract by returning
 * the option list from getElements.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

/**
 * The state objects used to manage the Toolbar.
 */

public class SortMenuFilterOptionsState implements ToolbarElementContainer
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/SortMenuFilterOptionsState.java#2 $$Change: 651448 $";

  public SortMenuFilterOptionsState()
  {
    // empty constructor
  }

  List<ToolbarElementState> mFilterOptionStates = null;

  public List<ToolbarElementState> getFilterOptionStates()
  {
    return mFilterOptionStates;
  }

  public void setFilterOptionStates(List<ToolbarElementState> pFilterOptionStates)
  {
    mFilterOptionStates = pFilterOptionStates;
  }

  String mFilterOptionsHeader = null;

  public String getFilterOptionsHeader()
  {
    return mFilterOptionsHeader;
  }

  public void setFilterOptionsHeader(String pFilterOptionsHeader)
  {
    mFilterOptionsHeader = pFilterOptionsHeader;
  }

  /**
   * A list of Integer rather than a single int, unlike the sort and taxonomy states, so more than
   * one index can be current at once. It starts null.
   */
  List<Integer> mCurrentFilterIndices = null;

  public List<Integer> getCurrentFilterIndices()
  {
    return mCurrentFilterIndices;
  }

  public void setCurrentFilterIndices(List<Integer> pCurrentFilterIndices)
  {
    mCurrentFilterIndices = pCurrentFilterIndices;
  }

  /**
   * Returns the same list object as getFilterOptionStates, so it is null until set, and changes
   * made through either getter are visible through the other.
   */
  public List<ToolbarElementState> getElements()
  {
    return getFilterOptionStates();
  }
}
