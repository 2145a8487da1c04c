/*
 * Plain mutable bean for the filter widget, holding an asset count, the current filter text, the
 * initial filter text and an enabled flag. Each value is read and written on its own through a
 * getter and setter pair, with no checks or links between them.
 */
package atg.remote.assetmanager.toolbar.model;

/**
 * The state objects used to manage the Toolbar.
 */

public class FilterWidgetState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/model/FilterWidgetState.java#2 $$Change: 651448 $";

  public FilterWidgetState()
  {
    // default constructor
  }

  /**
   * Defaults are count 0, both texts null and the widget disabled. No code ties filterText to
   * initialFilterText, so setting one leaves the other unchanged.
   */
  int mAssetCount = 0;
  String mFilterText = null;
  String mInitialFilterText = null;
  boolean mEnabled = false;

  public int getAssetCount()
  {
    return mAssetCount;
  }

  public void setAssetCount(int pAssetCount)
  {
    mAssetCount = pAssetCount;
  }

  public String getFilterText()
  {
    return mFilterText;
  }

  public void setFilterText(String pFilterText)
  {
    mFilterText = pFilterText;
  }

  public String getInitialFilterText()
  {
    return mInitialFilterText;
  }

  public void setInitialFilterText(String pInitialFilterText)
  {
    mInitialFilterText = pInitialFilterText;
  }

  public boolean getEnabled()
  {
    return mEnabled;
  }

  public void setEnabled(boolean pEnabled)
  {
    mEnabled = pEnabled;
  }
}
