package atg.remote.assetmanager.find.service;

import atg.core.util.StringUtils;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.find.FindConstants;
import atg.remote.assetmanager.find.model.FindState;
import atg.remote.assetmanager.selector.model.AssetSelectorConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.selector.service.AssetNavigatorStateFactory;
import atg.remote.assetmanager.toolbar.service.ToolbarException;

/**
 * Supplies the initial FindState for an asset selector by delegating to the FindService. The
 * factory name comes from the selector's configuration or, failing that, from
 * FindServiceProviderPath.
 */
public class FindNavStateFactory
    extends GenericService
    implements AssetNavigatorStateFactory {
  
  public static String CLASS_VERSION = 
      "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindNavStateFactory.java#2 $$Change: 651448 $";

  protected FindService mFindService;
  protected String mFindServiceProviderPath;

  //-----------------------------------
  // property: FindService
  //-----------------------------------
  /**
   * Gives a reference to the FindService being configured.
   * 
   * @return the FindService to initialize state for.
   */
  public FindService getFindService() {
    return mFindService;
  }

  /**
   * Sets a reference to the FindService to be configured.
   * 
   * @param pFindService the FindService to be configured.
   */
  public void setFindService(FindService pFindService) {
    mFindService = pFindService;
  }

  //---------------------
  /**
   * @return the FindServiceProviderPath
   */
  public String getFindServiceProviderPath() {
    return mFindServiceProviderPath;
  }

  /**
   * @param pFindServiceProviderPath the FindServiceProviderPath to set
   */
  public void setFindServiceProviderPath(String pFindServiceProviderPath) {
    mFindServiceProviderPath = pFindServiceProviderPath;
  }

  //---------------------------------------------------------------------
  /**
   * Determines whether the asset navigator is possible for the given
   * AssetSelector state. The find state factory name is taken from the
   * selector's additional parameters, falling back to FindServiceProviderPath.
   * @return TRUE if the asset navigator is possible for the
   * AssetSelector using this state factory; otherwise FALSE.
   */
  public boolean isAssetNavigatorPossible(AssetSelectorState pSelectorState) {
    String factoryName = null;
    AssetSelectorConfiguration asc = pSelectorState.getConfig();
    // Additional parameters may be absent. The value under the factory-name key is cast to String,
    // so a non-String value there fails with ClassCastException.
    if (asc.getAdditionalParameters() != null) {
      factoryName = asc.getAdditionalParameters().get(FindConstants.PARAMETER_FIND_NAV_STATE_FACTORY_NAME);
    }
    // isBlank also treats whitespace-only names as missing, so those fall back to the configured
    // path.
    if (StringUtils.isBlank(factoryName)) {
      factoryName = getFindServiceProviderPath();
    }
    return getFindService().isFindStatePossible(factoryName, pSelectorState);
  }

  /**
   * Get the initial state object for the FindService.
   * 
   * @param pSelectorState the asset selector state to initialize state for.
   * @param pToolbarConfiguration the toolbar configuration to use for initializing state.
   *
   * @return the initial state object for the FindService, or null if an error occurred.
   */
  public FindState getAssetNavigatorState(AssetSelectorState pSelectorState,
                                            ToolbarConfiguration pToolbarConfiguration){

    // Toolbar and find errors are logged and turned into a null result, so callers must check for
    // null rather than catch.
    try {
      String factoryName = null;
      // Same name lookup as isAssetNavigatorPossible. Both must stay in step so that a selector
      // judged possible gets its state from the same factory.
      AssetSelectorConfiguration asc = pSelectorState.getConfig();
      if (asc.getAdditionalParameters() != null) {
        factoryName = asc.getAdditionalParameters().get(FindConstants.PARAMETER_FIND_NAV_STATE_FACTORY_NAME);
      }
      if (StringUtils.isBlank(factoryName)) {
        factoryName = getFindServiceProviderPath();
      }
      
      FindState fns =
          getFindService().getFindState(factoryName, pSelectorState,
                                        pToolbarConfiguration);
      return fns;
    }
    catch (ToolbarException e) {
      if (isLoggingError()) {
        logError("Problem occurred while initializing the FindService", e);
      }
    }
    catch (FindException e) {
      if (isLoggingError()) {
        logError("Problem occurred while initializing the FindService", e);
      }
    }

    return null;
  }
}
