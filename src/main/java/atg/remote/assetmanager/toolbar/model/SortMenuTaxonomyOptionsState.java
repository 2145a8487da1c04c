/*
 * Taxonomy-option state for the sort menu: a list of ToolbarElementState options, a switcher
 * header string and the current taxonomy index. It meets the ToolbarElementContainer contract by
 * returning the option list from getElements.
 */
package atg.remote.assetmanager.toolbar.model;

import java.util.List;

/**
 * The state objects used to manage the Toolbar.
 */

public class SortMenuTaxonomyOptionsState implements ToolbarElementContainer
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/SortMenuTaxonomyOptionsState.java#2 $$Change: 651448 $";

  public SortMenuTaxonomyOptionsState()
  {
    // empty constructor
  }

  List<ToolbarElementState> mTaxonomyOptionStates = null;

  public List<ToolbarElementState> getTaxonomyOptionStates()
  {
    return mTaxonomyOptionStates;
  }

  public void setTaxonomyOptionStates(List<ToolbarElementState> pTaxonomyOptionStates)
  {
    mTaxonomyOptionStates = pTaxonomyOptionStates;
  }

  String mTaxonomySwitcherHeader = null;

  public String getTaxonomySwitcherHeader()
  {
    return mTaxonomySwitcherHeader;
  }

  public void setTaxonomySwitcherHeader(String pTaxonomySwitcherHeader)
  {
    mTaxonomySwitcherHeader = pTaxonomySwitcherHeader;
  }

  /**
   * Starts at 0. The setter stores any int without checking it against the size of the taxonomy
   * option list.
   */
  int mCurrentTaxonomyIndex = 0;

  public int getCurrentTaxonomyIndex()
  {
    return mCurrentTaxonomyIndex;
  }

  public void setCurrentTaxonomyIndex(int pCurrentTaxonomyIndex)
  {
    mCurrentTaxonomyIndex = pCurrentTaxonomyIndex;
  }

  /**
   * Returns the same list object as getTaxonomyOptionStates, so it is null until set, and the two
   * getters share one list.
   */
  public List<ToolbarElementState> getElements()
  {
    return getTaxonomyOptionStates();
  }
}
