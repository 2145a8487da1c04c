/*
 * Bean holding the live state of one asset selector: its configuration and context, a map of
 * navigator states keyed by name, the current navigator name, selectable names and types, and an
 * initialization error message. The navigator map is created empty at construction, so it is
 * non-null unless replaced with null through its setter. The two-argument constructor sets only
 * configuration and context.
 */
package atg.remote.assetmanager.selector.model;

import java.util.HashMap;
import java.util.Map;

/**
 * This class contains asset selector state info.
 *
 *
 */
public class AssetSelectorState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/model/AssetSelectorState.java#2 $$Change: 651448 $";

  /**
   * A HashMap, so navigator iteration order is not defined.
   */
  private Map<String, AssetNavigatorState> mAssetNavigators = new HashMap<String, AssetNavigatorState>();
  private AssetSelectorContext mContext;
  private String[] mSelectableNames;
  private AssetSelectorConfiguration mConfig;
  /**
   * Not checked against the map keys; a name with no entry makes a lookup in mAssetNavigators
   * return null.
   */
  private String mCurrentNavigatorName;
  private String mInitError;
  private String[] mSelectableTypes;

  //--------------------------------------------------------------------------

  //-----------------------------------
  // method group: bean get/set methods
  //-----------------------------------

  public Map<String, AssetNavigatorState> getAssetNavigators() { return mAssetNavigators; }
  /**
   * Replaces the whole map reference; entries added to the earlier map are not carried over.
   */
  public void setAssetNavigators(Map<String, AssetNavigatorState> pAssetNavigators) { mAssetNavigators = pAssetNavigators; }

  public AssetSelectorContext getContext() { return mContext; }
  public void setContext(AssetSelectorContext pContext) { mContext = pContext; }

  public String[] getSelectableNames() { return mSelectableNames; }
  public void setSelectableNames(String[] pSelectableNames) { mSelectableNames = pSelectableNames; }

  public AssetSelectorConfiguration getConfig() { return mConfig; }
  public void setConfig(AssetSelectorConfiguration pConfig) { mConfig = pConfig; }

  public String getCurrentNavigatorName() { return mCurrentNavigatorName; }
  public void setCurrentNavigatorName(String pCurrentNavigatorName) { mCurrentNavigatorName = pCurrentNavigatorName; }

  public String getInitError() { return mInitError; }
  public void setInitError(String pInitError) { mInitError = pInitError; }

  public String[] getSelectableTypes() { return mSelectableTypes; }
  public void setSelectableTypes(String[] pSelectableTypes) { mSelectableTypes = pSelectableTypes; }

  //--------------------------------------------------------------------------

  //----------------------------------------
  // method group: constructor
  //----------------------------------------

  public AssetSelectorState()
  {
  }

  /**
   * Selectable names and types, the current navigator name and the init error stay null, and the
   * navigator map stays empty.
   */
  public AssetSelectorState(AssetSelectorConfiguration pConfig, AssetSelectorContext pContext)
  {
    mConfig = pConfig;
    mContext = pContext;
  }
} // end of class
