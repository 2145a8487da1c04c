/*
 * Lets asset selectors browse through the shared BrowseManagers. Both methods choose a manager the
 * same way. A name under the selector configuration's "BrowseNavStateFactoryName" additional
 * parameter is looked up by path through the browse service. Otherwise, the first configured asset
 * type is looked up in the BrowseManagerRegistry. isAssetNavigatorPossible reports whether a
 * manager was found. getAssetNavigatorState asks that manager to build the navigator state, and
 * returns null when none is found or a BrowseException occurs.
 */
package atg.remote.assetmanager.browse.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.browse.model.BrowseNavState;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.selector.service.AssetNavigatorStateFactory;

/**
 * This is an AssetNavigatorStateFactory that wraps the configurable BrowseManagers so that asset selectors can hook into a centralized
 * browse config.
 */

public class BrowseNavStateFactory extends GenericService implements BrowseConstants, AssetNavigatorStateFactory {
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/browse/service/BrowseNavStateFactory.java#2 $$Change: 651448 $";

    public boolean isAssetNavigatorPossible(AssetSelectorState pSelectorState) {
        BrowseManager bm;
        try {
            String factoryName = null;

            AssetSelectorConfiguration asc = pSelectorState.getConfig();

            bm = null;
            if (asc.getAdditionalParameters() != null) {
                // explicitly set via the selector configuration's additional parameters
                factoryName = asc.getAdditionalParameters().get("BrowseNavStateFactoryName");
            }

            // An explicit name takes precedence over the asset types.
            if (factoryName != null) {
                bm = BrowseUtils.getBrowseService().getBrowseManagerForPath(factoryName);
            } else {
                if (asc.getAssetTypes() != null && asc.getAssetTypes().length > 0) {
                    // Only the first type is consulted: for the types {"A", "B"}, only "A" decides
                    // the manager.
                    String type = asc.getAssetTypes()[0];
                    bm = BrowseUtils.getBrowseManagerRegistry().getBrowseManagerForFullyQualifiedType(type);
                }
            }
        } catch (BrowseException e) {
            if (isLoggingError()) {
                logError(e);
            }
            // A failed lookup is logged and treated as "not possible" rather than passed to the
            // caller.
            return false;
        }

        // True only when one of the two lookups produced a manager.
        return (bm != null);
    }

    // ---------------------------------------

    public BrowseNavState getAssetNavigatorState(AssetSelectorState pSelectorState, ToolbarConfiguration pToolbarConfiguration) {
        BrowseNavState bns;
        try {
            String factoryName = null;

            AssetSelectorConfiguration asc = pSelectorState.getConfig();

            // if it is explicitly set via the selector configuration's additional parameters
            if (asc.getAdditionalParameters() != null) {
                factoryName = asc.getAdditionalParameters().get("BrowseNavStateFactoryName");
            }

            bns = null;
            if (factoryName != null) {
                BrowseManager bm = BrowseUtils.getBrowseService().getBrowseManagerForPath(factoryName);
                bns = bm.getAssetNavigatorState(pSelectorState, pToolbarConfiguration);
            } else if (factoryName == null) {
                if (asc.getAssetTypes() != null && asc.getAssetTypes().length > 0) {
                    String type = asc.getAssetTypes()[0];

                    BrowseManager bm = BrowseUtils.getBrowseManagerRegistry().getBrowseManagerForFullyQualifiedType(type);

                    // When the registry has no manager for the type, the method logs at debug
                    // level and leaves bns null.
                    if (bm == null) {
                        if (isLoggingDebug()) {
                            logDebug("Could not find a BrowseManager for type " + type + ". Check the BrowseManagerRegistry.");
                        }
                    } else {
                        bns = bm.getAssetNavigatorState(pSelectorState, pToolbarConfiguration);
                    }
                }
            }
        } catch (BrowseException e) {
            if (isLoggingError()) {
                logError("Problem occurred while initializing the BrowseService", e);
            }
            // Errors from the lookup or from building the state are logged, and null is returned,
            // matching the no-manager result.
            return null;
        }
        return bns;
    }
}
