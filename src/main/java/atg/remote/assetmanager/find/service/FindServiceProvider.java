package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.find.beans.FindConfiguration;
import atg.remote.assetmanager.find.model.AssetFamilyState;
import atg.remote.assetmanager.find.model.FindCriterionState;
import atg.remote.assetmanager.find.model.ResultListConfigurationState;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.web.service.IconRegistry;

import java.util.Collection;
import java.util.List;

/**
 *
 *
 * This interface defines the API you must implement in a component to provide a find context for a FindService.
 * 
 *  
 *
 * <div><strong>Search Permissions</strong></div>
 * <div>Asset searching permissions include resource permission and asset family permission.</div>
 * It is expected that each implementation of <div><strong>FindServiceProvider</strong></div>
 * performs the required authentication.
 * 
 *  
 */
public interface FindServiceProvider {

    /**
     * FindService obtains implementations either by Nucleus path or from the registry by fully
     * qualified type, falling back to "repository:*" and then "*:*". An implementation registered
     * under "*:*" therefore serves every type that has no closer match. FindService performs no
     * permission checks of its own, so each implementation must check resource and asset family
     * permissions itself. Several lookups here may return null, and callers must allow for that.
     */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindServiceProvider.java#2 $$Change: 651448 $";

   /**
    * Specific property to identify sub-types in AssetSelectorConfiguration.
    */
   public static final String FILTER_TYPES = "filterTypes";

    /**
     * The configuration.
     * @return the configuration in effect for this context.
     */
    FindConfiguration getConfiguration();

    /**
     * Whether multi-site search is supported.
     * @return true if Multi Site search supported.
     */
    boolean isMultisiteEnabled();

    /**
     * Gets the list of asset families available for searching.
     *
     * @return The list of asset families to be added to the FindContext.
     */
    List<AssetFamilyState> getSearchableAssetFamilies();

    /**
     * Gets the list of asset types available for searching for the specified asset family.
     *
     * @param pFamilyId The ID for the asset family for which to search.
     *
     * @return the list of asset types available for searching for the specified asset family, or null if no asset type can be found.
     */
    List<SearchableTypeState> getSearchableTypes(String pFamilyId) throws FindException;

    /**
     * Gets the specified asset type.
     * @param pTypeName The name of the asset type.
     * @return the asset type, or null if the asset type does not exist.
     */
    SearchableTypeState getSearchableType(String pTypeName);

    /**
     * Gets the specified asset family.
     *
     * @param pFamilyId The ID for the asset family description.
     *
     * @return the asset family, or null if it can't be found.
     */
    AssetFamilyState getAssetFamily(String pFamilyId) throws FindException;

    /**
     * The result list configuration for the find context.
     * @return the result list configuration for the find context.
     */
    ResultListConfigurationState getResultListConfiguration();

    
    /**
     * Location for FLEX expressions if supported.
     * @return the expression model location.
     */
    FindFlexExpressionModel getExpressionModel();

    /**
     * The criteria configuration, used to translate the XML representation to the FindCriterionState.
     * @return the find criterion configuration.
     */
    FindCriterionState getFindCriterionConfiguration();
    
    /**
     * 
     * @return all the fully qualified types that this find service provider supports
     * @throws FindException
     */
    Collection<String> getFullyQualifiedTypes() throws FindException;
    
    /**
     * 
     * @return the icon registry (for displaying the icons in the drop down)
     */
    IconRegistry getIconRegistry();
}
