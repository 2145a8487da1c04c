package atg.remote.assetmanager.toolbar.model;

/**
 * The state objects used to manage the Toolbar.
 */

public class SortMenuState
{
  /**
   * Groups the sort, filter and taxonomy option states shown in a pane's toolbar. Each part starts
   * null and stays null unless set, so readers must check each one before use. Each part is a
   * ToolbarElementContainer whose getElements returns its own option list.
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/SortMenuState.java#2 $$Change: 651448 $";

  public SortMenuState()
  {
    // default constructor
  }

  SortMenuSortOptionsState mSortOptionsState = null;

  /**
   * @return information about the sort options that should be displayed in the
   *         pane's toolbar
   */
  public SortMenuSortOptionsState getSortOptionsState() {
    return mSortOptionsState;
  }

  /**
   * @param sortOptionsState
   *          the sortOptionsState to set
   */
  public void setSortOptionsState(SortMenuSortOptionsState sortOptionsState) {
    mSortOptionsState = sortOptionsState;
  }

  SortMenuFilterOptionsState mFilterOptionsState = null;

  /**
   * @return information about the filter options that should be displayed in
   *         the pane's toolbar
   */
  public SortMenuFilterOptionsState getFilterOptionsState() {
    return mFilterOptionsState;
  }

  /**
   * @param filterOptionsState
   *          the filterOptionsState to set
   */
  public void setFilterOptionsState(
    SortMenuFilterOptionsState filterOptionsState) 
  {
    mFilterOptionsState = filterOptionsState;
  }

  SortMenuTaxonomyOptionsState mTaxonomyOptionsState = null;

  /**
   * @return information about the taxonomy options that should be displayed in
   *         the pane's toolbar
   */
  public SortMenuTaxonomyOptionsState getTaxonomyOptionsState() {
    return mTaxonomyOptionsState;
  }

  /**
   * @param taxonomyOptionsState
   *          the taxonomyOptionsState to set
   */
  public void setTaxonomyOptionsState(
    SortMenuTaxonomyOptionsState taxonomyOptionsState)
  {
    mTaxonomyOptionsState = taxonomyOptionsState;
  }
}
