/*
 * Contract for the object configured on each navigator pane. When loading navigators, the selector
 * service calls isAssetNavigatorPossible with the selector state, then getAssetNavigatorState,
 * dropping any navigator whose state comes back null.
 */
package atg.remote.assetmanager.selector.service;

import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.selector.model.AssetNavigatorState;
import atg.remote.assetmanager.selector.model.AssetSelectorState;

public interface AssetNavigatorStateFactory
{
  public static String CLASS_VERSION="$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/service/AssetNavigatorStateFactory.java#2 $$Change: 651448 $";
  
  public boolean isAssetNavigatorPossible(AssetSelectorState pState);
  
  public AssetNavigatorState getAssetNavigatorState(
    AssetSelectorState pState,
    ToolbarConfiguration pToolbarConfig);
}
