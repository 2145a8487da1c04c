package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p/>
 * Overall state of an asset editor session.
 */
public class AssetEditorState
{
  public static String CLASS_VERSION =
  	"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/AssetEditorState.java#2 $$Change: 651448 $";

  private AssetState mAsset;

  /**
   * sets the asset
   */
  public void setAsset(AssetState pAsset)
  {
    mAsset = pAsset;
  }

  /**
   * gets the asset
   */
  public AssetState getAsset()
  {
    return mAsset;
  }

  /**
   * Defaults to 0. The setter stores any int; keeping it within the asset's views, and in step
   * with mCurrentAssetView, is left to callers.
   */
  private int mCurrentViewIndex;

  /**
   * <p/>
   * The 0 based index of the current view.
   */
  public void setCurrentViewIndex(int pCurrentViewIndex)
  {
    mCurrentViewIndex = pCurrentViewIndex;
  }

  /**
   * <p/>
   * Returns the 0 based index of the current asset view.
   */
  public int getCurrentViewIndex()
  {
    return mCurrentViewIndex;
  }

  private AssetViewState mCurrentAssetView;

  /**
   * sets the current asset view
   */
  public void setCurrentAssetView(AssetViewState pCurrentAssetView)
  {
    mCurrentAssetView = pCurrentAssetView;
  }

  /**
   * returns the current asset view
   */
  public AssetViewState getCurrentAssetView()
  {
    return mCurrentAssetView;
  }

  /**
   * Starts as an empty list, so the getter does not return null unless null is set. The setter
   * keeps the caller's list rather than a copy.
   */
  private List<String> mViewDisplayNames = new ArrayList();

  /**
   * <p/>
   * An array of view names which is synchronized with the assets list of views for display purposes.
   */
  public void setViewDisplayNames(List<String> pViewDisplayNames)
  {
    mViewDisplayNames = pViewDisplayNames;
  }

  /**
   * <p/>
   * An array of view names which is synchronized with the assets list of views for display purposes.
   */
  public List<String> getViewDisplayNames()
  {
    return mViewDisplayNames;
  }

  /**
   * Null until set.
   */
  private Map mAssetChangeDetailsMap;

  /**
   * <p/>
   * To set the map of viewNames vs AssetChangeDetails
   */
  public void setAssetChangeDetailsMap(Map pAssetChangeDetailsMap)
  {
    mAssetChangeDetailsMap = pAssetChangeDetailsMap;
  }

  /**
   * <p/>
   * To get Map of viewNames vs AssetChangeDetails
   */
  public Map getAssetChangeDetailsMap()
  {
    return mAssetChangeDetailsMap;
  }
}
