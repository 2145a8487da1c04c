package atg.remote.assetmanager.find.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.adapter.version.VersionItemDescriptor;
import atg.adapter.version.VersionRepository;
import atg.core.util.ResourceUtils;
import atg.core.util.StringUtils;
import atg.nucleus.logging.ApplicationLogging;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.find.model.AssetFamilyState;
import atg.remote.assetmanager.find.model.FindAssetState;
import atg.remote.assetmanager.find.model.FindAssetTypeState;
import atg.remote.assetmanager.find.model.FindCriterionState;
import atg.remote.assetmanager.find.model.FindExpreditorCriterionState;
import atg.remote.assetmanager.find.model.FindExpressionEditorState;
import atg.remote.assetmanager.find.model.FindQueryOptionState;
import atg.remote.assetmanager.find.model.ResultListConfigurationState;
import atg.remote.assetmanager.find.model.SearchResultListPageState;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.find.model.SiteFilterState;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;
import atg.remote.expreditor.common.model.FlexExpressionEditorContextState;
import atg.remote.expreditor.common.service.ExpressionEditorService;
import atg.remote.expreditor.common.service.FlexExpressionEditorException;
import atg.repository.Query;
import atg.repository.QueryOptions;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.SortDirective;
import atg.repository.SortDirectives;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.service.dynamo.LangLicense;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.ui.expreditor.Expression;
import atg.web.expreditor.ExpressionModelException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

/**
 *
 * The FindContext contains all the state information for the set of Panes run in a session.
 */
public class FindContext extends ToolbarContingentContext {

    public static final String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindContext.java#2 $$Change: 651448 $";

    private static final String MY_RESOURCE_NAME = "atg.remote.assetmanager.Resources";

    /**
     * Loaded once per class, in the licensed default locale, and used for the invalid-id messages.
     */
    private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(
            MY_RESOURCE_NAME, LangLicense.getLicensedDefault ());

    // <root of the tree>
    /**
     * The repository nodes containers used to retrieve the data. The filteredAssetFamiles object
     * contains the mapping from type to family (if any).
     */
    protected FilteredAssetFamilies mFilteredAssetFamilies = null;

    // Mappings caches of the selectable structure
    /**
     * Map from asset type ID to SearchableTypeState object
     */
    private Map<String,SearchableTypeState> mAssetTypeMap = new HashMap<String,SearchableTypeState>();
    /**
     * Map from asset type ID to asset family ID.
     */
    private Map<String,String> mAssetToFamilyMap = new HashMap<String,String>();

    // Some internal stuff 
    private String mFindContextId;
    /**
     * When null, the configuration is merged from every provider in the registry.
     */
    private FindServiceProvider mServiceProvider;
    /**
     * The order of this list defines the positions used by removeAdvancedCriteria and the
     * expression order used by findItems.
     */
    List<FindExpressionEditorState> mAdvancedCriteria = new ArrayList<FindExpressionEditorState>();

    /**
     * The id will be used when the context implements an interface to a toolbar context. Usually this is
     * equivalent to the session id.
     * @param pFindContextId The caller may supply null but it is probably invalid to do this.
     * @param pServiceProvider
     */
    public FindContext(String pFindContextId, FindServiceProvider pServiceProvider) {
        super();
        mServiceProvider = pServiceProvider;
        mFindContextId = pFindContextId;
    }

    /**
     * This should uniquely identify this context object per logical session. Used for computing contingencies
     * for the toolbar context.
     * @return A unique identifier for this context object.
     */
    public String getFindContextId() {
        return mFindContextId;
    }
    /** The logger */
    private ApplicationLogging mLogger = null;
    // Whether we should include children type in generating the filter ids.
    private boolean mIncludeSubTypes;
    // Whether unmatched types in the providers should be included in matching
    private boolean mResolveUnmappedTypes;
    /**
     * Configurations Ids in the excluded set will be excluded the the selectable (and filtered) merge
     * asset family set.. This does NOT propagate to the provider.
     */
    private Map<String,Set<String>> mExcludedAssetFamilyConfigs;
    /**
     * Types in this excluded types be excluded the the selectable merge asset family set.. This does NOT
     * propagate to the provider.
     */
    private Set<String> mExcludedTypes;
    // cache for normalized types
    private Set<String> mExcludedTypesNormalized;

    // Restricts the the AssetFamilies in merge asset family set based on the filter type name - it does NOT propagate to the provider.
    private Set<String> mFilteredTypes;
    // cache for normalized types
    private Set<String> mFilteredTypesNormalized;

    /**
     * For debug purpose.
     * @param pLogger
     */
    public void setLogger(ApplicationLogging pLogger) {
        mLogger = pLogger;
    }

    /**
     * @see #mIncludeSubTypes
     * @return
     */
    public boolean isIncludeSubTypes() {
        return mIncludeSubTypes;
    }

    public void setIncludeSubTypes(boolean pIncludeSubTypes) {
        mIncludeSubTypes = pIncludeSubTypes;
    }

    /**
     * @see #mResolveUnmappedTypes
     * @return
     */
    public boolean isResolveUnmappedTypes() {
        return mResolveUnmappedTypes;
    }

    public void setResolveUnmappedTypes(boolean pIncludeUnmappedTypes) {
        mResolveUnmappedTypes = pIncludeUnmappedTypes;
    }

    /**
     * @see #mExcludedAssetFamilyConfigs
     * @return
     */
    public Map<String, Set<String>> getExcludedAssetFamilyConfigs() {
        return mExcludedAssetFamilyConfigs;
    }

    public void setExcludedAssetFamilyConfigs(Map<String,Set<String>> pExcludedAssetFamilies) {
        mExcludedAssetFamilyConfigs = pExcludedAssetFamilies;
    }

    /**
     * @see #mExcludedTypes
     * @return
     */
    public Set<String> getExcludedTypes() {
        return mExcludedTypes;
    }

    public void setExcludedTypes(Set<String> pExcludeTypes) {
        mExcludedTypes = pExcludeTypes;
        mExcludedTypesNormalized = null;
    }

    /**
     * @see #mExcludedTypesNormalized
     * @return
     */
    public Set<String> getExcludedTypesNormalized() {
        // Built lazily and cached until setExcludedTypes resets it. When no excluded types are
        // set, this stays null and is checked again on every call.
        if (mExcludedTypesNormalized == null) {
            Set<String> excludeTypes = getExcludedTypes();
            if (excludeTypes != null) {
                mExcludedTypesNormalized = new HashSet<String>();
                for (String fType : excludeTypes) {
                    String fTypeRep = ServiceUtils.getContainerPathFromFullType(fType);
                    String fTypeItem = ServiceUtils.getTypeFromFullType(fType);
                    String fTypeName = FindUtils.getAssetFullTypeName(fTypeRep, fTypeItem, true);
                    // the wildcard type excludes everything
                    if("*:*".equals(fTypeName)) {
                        // The wildcard replaces every other entry and ends the loop, so the
                        // normalized set is then exactly {"*:*"}.
                        mExcludedTypesNormalized.clear();
                        mExcludedTypesNormalized.add(fTypeName);
                        break;
                    }
                    mExcludedTypesNormalized.add(fTypeName);
                }
            }
        }

        return mExcludedTypesNormalized;
    }

    /**
     * @see #mFilteredTypes
     * @return
     */
    public Set<String> getFilteredTypes() {
        return mFilteredTypes;
    }

    public void setFilteredTypes(Set<String> pFilteredTypes) {
        mFilteredTypes = pFilteredTypes;
        // All of these are derived from the filtered types, so they are discarded here and rebuilt
        // on next access.
        mFilteredAssetFamilies = null;
        mFilteredTypesNormalized = null;
        mAssetToFamilyMap.clear();
        mAssetTypeMap.clear();
    }

    /**
     * @see #mFilteredTypesNormalized
     * @return
     */
    public Set<String> getFilteredTypesNormalized() {
        // Same lazy rule as the excluded types, except that no wildcard is special-cased here.
        // Every entry is normalized and kept.
        if (mFilteredTypesNormalized == null) {
            Set<String> filteredTypes = getFilteredTypes();
            if (filteredTypes != null) {
                mFilteredTypesNormalized = new HashSet<String>();
                for (String fType : filteredTypes) {
                    String fTypeRep = ServiceUtils.getContainerPathFromFullType(fType);
                    String fTypeItem = ServiceUtils.getTypeFromFullType(fType);
                    String fTypeName = FindUtils.getAssetFullTypeName(fTypeRep, fTypeItem, true);
                    mFilteredTypesNormalized.add(fTypeName);
                }
            }
        }

        return mFilteredTypesNormalized;
    }

    /**
     * Replaces the normalized cache directly without touching mFilteredTypes. The next
     * setFilteredTypes discards it again.
     */
    public void setFilteredTypesNormalized(Set<String> pFilteredTypesNormalized) {
        mFilteredTypesNormalized = pFilteredTypesNormalized;
    }

	// State Property: pageSize
	private int     mPageSize = -1;

	/**
	 * The page size to use.
	 * @return The size of page to use for paging.
	 */
	public int getPageSize() { return mPageSize; }
	/**
	 * @param pPageSize The size of page to use for paging.
	 */
	public void setPageSize(int pPageSize){ mPageSize = pPageSize; }

    /**
     * a set of available data providers.
     */
    protected FindServiceProviderRegistry mServiceProviderRegistry;

    public FindServiceProviderRegistry getServiceProviderRegistry() {
        return mServiceProviderRegistry;
    }

    public void setServiceProviderRegistry(FindServiceProviderRegistry pServiceProviderRegistry) {
        mServiceProviderRegistry = pServiceProviderRegistry;
    }

    // State Property: selectedAssetFamilyId
    private String mSelectedAssetFamilyId = null;
    // State Property: selectedAssetTypeId
    private String mSelectedAssetTypeId;
    // State Property: selectedSiteFilterId
    private String mSelectedSiteFilterId;

    /**
     * The ID into the list of asset families of the currently selected AssetFamily.
     * @return Maybe null if no selection.
     */
    public String getSelectedAssetFamilyId() { return mSelectedAssetFamilyId; }

    /**
     * Set the selected asset family from which this AssetFamily is taken.
     * @see getAssetFamilies()
     * @param pSelectedAssetFamilyId
     */
    public void setSelectedAssetFamilyId(String pSelectedAssetFamilyId){ mSelectedAssetFamilyId = pSelectedAssetFamilyId; }

    /**
     * The ID into the list of asset types of the currently selected AssetType.
     * @return null if no selection.
     */
    public String getSelectedAssetTypeId() { return mSelectedAssetTypeId; }

    /**
     * Set the selected asset type.
     * @see getAssetTypes()
     * @param pSelectedAssetTypeId
     */
    public void setSelectedAssetTypeId(String pSelectedAssetTypeId){ mSelectedAssetTypeId = pSelectedAssetTypeId; }

    /**
     * The ID into the list of asset types of the currently selected SiteFilter.
     * @return null if no selection.
     */
    public String getSelectedSiteFilterId() { return mSelectedSiteFilterId; }

    /**
     * Set the site filter currently selected.
     * @param pSelectedSiteFilterId
     */
    public void setSelectedSiteFilterId(String pSelectedSiteFilterId){ mSelectedSiteFilterId = pSelectedSiteFilterId; }
    // State Property: selectedSites
    private boolean mSelectedSitesChanged = false;
    private List<FindAssetState> mSelectedSites;

    public boolean isSelectedSitesChanged() {
        return mSelectedSitesChanged;
    }

    /**
     * A list of the currently selected Sites (Assets). This list is only valid if multiSite is true.
     * @return
     */
    public List<FindAssetState> getSelectedSites() { return mSelectedSites; }

    /**
     * A list of the currently selected Sites (Assets). This list is only valid if multiSite is true.
     * @param pSelectedSites
     */
    public void setSelectedSites(List<FindAssetState> pSelectedSites){
        mSelectedSites = pSelectedSites;
        // Any assignment, including null, marks the sites as changed.
        mSelectedSitesChanged = true;
    }
    /**
     * Returns the preferred FindServiceProvider. When null, this context will use all
     * the available providers.
     */
    private FindServiceProvider getServiceProvider() {
        return mServiceProvider;
    }

	// State Property: startingIndex
	private int     mStartingIndex = -1;

	/**
	 * The startingIndex for a matching set of Assets
	 * @return A matching number or -1 if not computed.
	 */
	public int getStartingIndex() { return mStartingIndex; }

    /**
     * startingIndex for a matching set of Assets
     * @param pStartingIndex
     */
    public void setStartingIndex(int pStartingIndex){ mStartingIndex = pStartingIndex; }

	// State Property: totalCount
	private int     mTotalCount = -1;

	/**
	 * The totalCount for a matching set of Assets
	 * @return A matching number or -1 if not computed.
	 */
	public int getTotalCount() { return mTotalCount; }

    /**
     * totalCount for a matching set of Assets
     * @param pTotalCount
     */
    public void setTotalCount(int pTotalCount){ mTotalCount = pTotalCount; }

    // an aggregation of everything that is defined in the provider(s)
    private MergedFindConfiguration     mConfiguration = null;

    /**
     * This is using the {@link #getServiceProvider()} property to retrieve the configuration for
     * a particular provider. If the provider is null, this uses the provider registry and to retrieve all
     * the configurations for all the providers.
     * ONLY one MergedFindConfiguration is created per FindContext instance.
     * @return an aggregation of everything that is defined in the provider(s).
     */
    public MergedFindConfiguration getConfiguration() {
        // Built once per context. With a preferred provider only that provider is merged;
        // otherwise every non-null provider from the registry is, and the registry must then be
        // set.
        if ( mConfiguration == null ) {
            List<FindConfigurationContext> configs =
                    new ArrayList<FindConfigurationContext> ();
            if ( getServiceProvider() != null ) {
                FindServiceProvider provider = getServiceProvider();
                FindConfigurationContext fcc = new FindConfigurationContext (getFindContextId(), provider);
                configs.add (fcc);
            }
            else {
                List<FindServiceProvider> providers =
                        getServiceProviderRegistry().getServiceProviders();
                if ( providers != null ){
                    for ( FindServiceProvider provider : providers ) {
                        // Null registry entries are skipped rather than merged.
                        if ( provider == null )
                        	continue;
                        FindConfigurationContext fcc = new FindConfigurationContext (getFindContextId(), provider);
                        configs.add (fcc);
                    }
                }
            }
            mConfiguration = FindUtils.mergeFindConfiguration( configs );
        }
        return mConfiguration;
    }

    /**
     * Creates a filtered set of AssetFamilies based on the excluded configurations and the filter settings
     * contained in this object.
     * @return A non-null object.
     */
    public FilteredAssetFamilies getFilteredAssetFamilies() {
        // The result is cached until setFilteredTypes clears it, so a failure here leaves the
        // empty fallback in place until then.
        if (mFilteredAssetFamilies == null) {
            try {
                List<AssetFamilyState> configuredFamilies =
                        FindUtils.excludeAssetFamilyConfigs( getAllAssetFamilies(), getExcludedAssetFamilyConfigs() );
                if ( configuredFamilies != null ) {
                    Set<String> filteredTypes = getFilteredTypesNormalized();
                    mFilteredAssetFamilies =
                            FindUtils.filterAssetTypes(getLogger(), configuredFamilies, filteredTypes,
                                    isIncludeSubTypes(), isResolveUnmappedTypes() );
                }
            } catch (FindException e) {
                if ( isLoggingError() ) {
                    getLogger().logError("Exception occured while filtering the asset families", e );
                }
            }

            // Covers both a FindException and a null family list, so callers always receive an
            // object with non-null, possibly empty, collections.
            if ( mFilteredAssetFamilies == null ) {
                mFilteredAssetFamilies = new FilteredAssetFamilies();
                mFilteredAssetFamilies.filteredFamilies = new ArrayList<AssetFamilyState>();
                mFilteredAssetFamilies.filteredTypeMatch = new HashMap<String, FilteredTypeMatch>();
            }
        }
        return mFilteredAssetFamilies;
    }

    /**
     * A list of objects describing the type of data that can be found.
     *
     * This data is filtered by the excluded asset family configurations and the filtered types
     * (see {@link #getFilteredAssetFamilies()}).
     *
     * @return
     */
    public List<AssetFamilyState> getAssetFamilies() {
        return getFilteredAssetFamilies().getFamilies();
    }
    
    /**
     * A list of ALL objects describing the type of data that can be found. No filtering is done.
     * See filteredAssetFamile for filtered list.
     * @return
     */
    public List<AssetFamilyState> getAllAssetFamilies(){
        // Unfiltered list straight from the merged configuration. The filtered families are
        // derived from it.
        if ( getConfiguration() != null )
            return getConfiguration().getAssetFamilies();
        return null;
    }
    /**
     * The non-null AssetFamily located through the {@link #getSelectedAssetFamilyId()}.
     * @return null if no selected family or a match cannot be obtained from the id.
     */
    public AssetFamilyState getSelectedAssetFamily() {
        String assetFamilyId = getSelectedAssetFamilyId();
        if ( assetFamilyId != null )
            return getAssetFamily (assetFamilyId);
        return null;
    }

    /**
     * The non-null AssetType located through the {@link #getSelectedAssetTypeId()}.
     * @return null if no selected type or a match cannot be obtained from the id.
     */
    public SearchableTypeState getSelectedAssetType() {
        String assetTypeId = getSelectedAssetTypeId();
        if ( assetTypeId != null )
            return getSearchableType( assetTypeId );
        return null;
    }

    /**
     * The non-null SiteFilter in the selected AssetFamily located through the {@link #getSelectedSiteFilterId()}.
     * @return null if no selected type or a match cannot be obtained from the id.
     * @throws FindException
     */
    public SiteFilterState getSelectedSiteFilter() throws FindException {
        // The site filter is looked up only among the filters of the selected family.
        String siteFilterId = getSelectedSiteFilterId();
        if ( siteFilterId != null ) {
            AssetFamilyState assetFamily = getAssetFamily( getSelectedAssetFamilyId() );
            List<SiteFilterState> siteFilters = assetFamily.getSiteFilters();
            Iterator<SiteFilterState> iter = siteFilters.iterator();
            while ( iter.hasNext() ) {
                SiteFilterState siteFilter = iter.next();
                if ( siteFilterId.equals( siteFilter.getId() ) ) {
                    return siteFilter;
                }
            }
        }
        return null;
    }

    /**
     * Changes the selected asset family and asset type, clears the site selections and
     * updates the default selections.
     * @param pFamilyId The asset family id, may be null.
     * @param pTypeId The asset type id, may be null.
     * @throws FindException if a given id cannot be found.
     */
    public void changeSelectedSearchableType(String pFamilyId, String pTypeId) throws FindException {
        // The new ids are stored and the site selections cleared before validation. An invalid id
        // therefore throws with the bad id already recorded.
        mSelectedAssetFamilyId = pFamilyId;
        mSelectedAssetTypeId = pTypeId;
        mSelectedSiteFilterId = null;
        mSelectedSites = null;
        AssetFamilyState family = null;
        if ( pFamilyId != null ) {
            family = getAssetFamily( pFamilyId );
            if ( family == null ) {
                Object[] args = { pFamilyId };
                String msg = ResourceUtils.getMsgResource("find.assetfamily.invalid",
                        MY_RESOURCE_NAME, sResourceBundle, args);
                if ( isLoggingError() )
                    getLogger().logError("changeSelectedSearchableType():- " + msg);
                throw new FindException(msg);
            }
        }
        SearchableTypeState assetType = null;
        if ( pTypeId != null ) {
            assetType = getSearchableType( pTypeId );
            if ( assetType == null ) {
                Object[] args = { pTypeId };
                String msg = ResourceUtils.getMsgResource("find.assettype.invalid.id",
                        MY_RESOURCE_NAME, sResourceBundle, args);
                if ( isLoggingError() )
                    getLogger().logError("changeSelectedSearchableType():- " + msg);
                throw new FindException(msg);
            }
        }
        // Runs only after both ids are validated. It fills in whichever ids were passed as null
        // from the family's defaults.
        updateDefaultSelections();
    }

    /**
     * Updates the ExpressionModel specifically for the selected asset type and, if necessary,
     * its mapped type id.
     * @param assetType
     * @throws FindException
     */
    public void updateExpressionModel(SearchableTypeState assetType) throws FindException{

        // Without a resolvable selected family there is no model, and the call does nothing.
        FindFlexExpressionModel exprModel = getExpressionModel();
        if ( exprModel == null )
            return ;
        // Clear the exiting expression model to be ready for retrieving the
        // repository items corresponding to the currently selected item type.
        exprModel.reset();
        // The model is reset before either branch, so no repository or item type from an earlier
        // selection survives.
        if ( assetType != null ) {

            // Set the ExprssionModel to retrieve repository items corresponding to the currently
            // selected item type.
            exprModel.setItemRepository( assetType.getRepositoryPath() );
            exprModel.setItemType( assetType.getRepositoryItemType() );

        } else {
            // When the assetType is null, clear the ExpressionModel
            exprModel.setItemRepository(null);
            exprModel.setItemType(null);
        }
    }

    /**
     * Creates a new expression editor and adds it to the end of the list of advanced criteria.
     * @return
     * @throws FindException
     */
    public FindExpressionEditorState addNewAdvancedCriteria() throws FindException {
        FindExpreditorCriterionState cr_state = null;
        FindCriterionState st = null;

        // Only the first default criterion of the selected family is considered.
        List<FindCriterionState> criteria = getCriteria();
        if (criteria != null && !criteria.isEmpty())
            st = criteria.get(0);

        // If that criterion is not an expression-editor criterion, nothing is added and null is
        // returned.
        if (st instanceof FindExpreditorCriterionState)
            cr_state = (FindExpreditorCriterionState)st;

        if (cr_state != null) {
            FindExpressionEditorState exprEditorContext = createNewAdvancedCriteriaExpression(cr_state);
            mAdvancedCriteria.add(exprEditorContext);
            return exprEditorContext;
        }
        return null;
    }

    /**
     * Removes the expression editor from the advanced criteria list at a given position.
     * @param pAt Index of the expression editor to removed. -1 means ALL expression editors will be removed.
     * @return true if successful otherwise false.
     */
    public boolean removeAdvancedCriteria(int pAt) throws FindException {

        // -1 removes every entry, working from the last index down so the indexes still to be
        // removed stay valid while the list shrinks.
        if (pAt == -1) { // remove all advanced criteria
            if (!mAdvancedCriteria.isEmpty()) {
                int n = mAdvancedCriteria.size();
                if (isLoggingDebug()) {
                    getLogger().logDebug("FindServiceProviderImpl: Will attempt to " +
                            "remove all advanced criteria." + " n=" + n);
                }
                for (int i=n-1; i >= 0; i--) {
                    FindExpressionEditorState exprEditorCtx = mAdvancedCriteria.remove(i);
                    if (exprEditorCtx != null) {
                        FlexExpressionEditorContextState exprEditorState = exprEditorCtx.getExpressionEditor();
                        FindExpreditorCriterionState findCriterionState = exprEditorCtx.getCriterion();
                        String exprServiceName = findCriterionState.getServicePath();
                        ExpressionEditorService exprService = null;
                        if (exprServiceName != null) {
                            DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
                            exprService = (ExpressionEditorService)request.resolveName(exprServiceName);
                        }
                        boolean removed = exprService.removeExpressionEditor(exprEditorState.getContextId());
                        if (isLoggingDebug()) {
                            getLogger().logDebug("FindServiceProviderImpl: Successfully remove the expression editor at position "+i+ 
                                    " with contextId=" + exprEditorState.getContextId() + "; ExprEditorService returned:" + removed);
                        }
                    }
                } // end for
            }

        } else {
            // List.remove throws IndexOutOfBoundsException when pAt is outside 0 to size-1 and is
            // not -1.
            FindExpressionEditorState exprEditorCtx = mAdvancedCriteria.remove(pAt);
            if (exprEditorCtx != null) {
                FlexExpressionEditorContextState exprEditorState = exprEditorCtx.getExpressionEditor();
                FindExpreditorCriterionState findCriterionState = exprEditorCtx.getCriterion();
                String exprServiceName = findCriterionState.getServicePath();
                ExpressionEditorService exprService = null;
                if (exprServiceName != null) {
                    DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
                    exprService = (ExpressionEditorService)request.resolveName(exprServiceName);
                }
                boolean removed = exprService.removeExpressionEditor(exprEditorState.getContextId());
                if (isLoggingDebug()) {
                    getLogger().logDebug("FindServiceProviderImpl: Successfully removed the expression editor at position "+ pAt +
                            " with contextId=" + exprEditorState.getContextId() + "; ExprEditorService returned:" + removed);
                }
                return removed;
            }
        }
        // The remove-all path returns true whatever the service reports, and so does a single
        // removal whose stored entry was null.
        return true;
    }
    
    /**
     * Retrieves the list of default search criteria for the selected asset family.
     * @return The criteria list matching the selected asset family.
     */
    public List<FindCriterionState> getCriteria() throws FindException {
        if(getSelectedAssetFamilyId() != null) {
            return getConfiguration ().getDefaultCriteria( getSelectedAssetFamilyId() );
        }
        return null;
    }

    /**
     * Creates a new expression editor for the root expression filtered by the selected asset type and, if necessary,
     * its mapped type id.
     * @param pState an expression editor criterion state describing the unique expression editor definition in the configuration.
     * @throws FindException
     */
    protected FindExpressionEditorState createNewAdvancedCriteriaExpression(FindExpreditorCriterionState pState) throws FindException {
        FindFlexExpressionModel exprModel = getExpressionModel();
        try {
            // The model must be bound to the selected type before the root expression is built,
            // because the expression is constrained by that repository and item type.
            updateExpressionModel(getSelectedAssetType());
            // Create root expression with the updated expression model.
            Expression rootExpr = exprModel.createExpression(
                    exprModel.getConstrainedExpressionConstruct ());
            String exprServiceName = pState.getServicePath();
            ExpressionEditorService exprService = null;
            if (exprServiceName != null) {
                DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
                exprService = (ExpressionEditorService)request.resolveName(exprServiceName);
            }
            Map<String, Object> params = new HashMap<String, Object>();
            // These two keys are the parameters handed to the expression editor service when it
            // initializes.
            params.put("debug", isLoggingDebug());
            params.put("rootExpression", rootExpr);
            FlexExpressionEditorContextState exprEditorState = 
                exprService.initializeExpressionEditor(params);
            FindExpressionEditorState retVal = new FindExpressionEditorState();
            retVal.setCriterion(pState);
            retVal.setExpressionEditor(exprEditorState);
            return retVal;
        } catch (ExpressionModelException ex) {
            throw new FindException(ex);
        } catch (FlexExpressionEditorException e) {
            throw new FindException(e);
        }
    }

    /**
     * Returns the non-null expression model for the selectedAssetType.
     * @return null if selected asset family is null otherwise the model.
     */
    private FindFlexExpressionModel getExpressionModel() {
        // Checks that the id resolves in the filtered families, not merely that an id is set.
        if ( getSelectedAssetFamily() != null )
            return getConfiguration().getExpressionModel( getSelectedAssetFamilyId() );
        return null;
    }

    /**
     * Returns the default asset family from the available set (see {@see getAssetFamilies).
     * When filtered types are set, the family of the filtered type match with the lowest
     * rating is chosen; if there is none, the first available family is used.
     */
    public String getDefaultAssetFamilyId() {
        // The configured default is used as is only when no filtered types are set or no families
        // are left after filtering.
        String defaultAssetFamily = getConfiguration().getDefaultAssetFamilyId();
        Collection<AssetFamilyState> assetFamilies = getAssetFamilies();

        if (assetFamilies != null && assetFamilies.size() > 0 && getFilteredTypes() != null) {
            boolean found = false;
            // Reads the cached field directly. The getAssetFamilies() call above has just built
            // it.
            if ( mFilteredAssetFamilies != null &&
                    mFilteredAssetFamilies.filteredFamilies != null &&
                    ! mFilteredAssetFamilies.filteredFamilies.isEmpty() &&
                    mFilteredAssetFamilies.filteredTypeMatch != null &&
                    ! mFilteredAssetFamilies.filteredTypeMatch.isEmpty() ){
                // compute best rating from the rating of the available asset types
                FilteredTypeMatch bestMatch = null;
                // Picks the match with the lowest rating. With ratings a=2, b=0 and c=1, b's
                // family wins. On a tie, the first one in HashMap iteration order wins, and that
                // order is not defined.
                for ( String assetType : mFilteredAssetFamilies.filteredTypeMatch.keySet() ){
                    FilteredTypeMatch match =
                            mFilteredAssetFamilies.filteredTypeMatch.get(assetType);
                    if ( bestMatch == null) {
                        bestMatch = match;
                    } else if ( match.rating < bestMatch.rating) {
                            bestMatch = match;
                        }
                    }
                if(bestMatch != null) {
                    found = true;
                    AssetFamilyState family = mFilteredAssetFamilies.getAssetFamily(bestMatch.familyId);
                    defaultAssetFamily = family.getId();
                }
            }
            // With filtered types set but no rated match, the first family in the filtered list
            // becomes the default and the configured default is ignored.
            if (!found)
                defaultAssetFamily = assetFamilies.iterator().next().getId();
        }

        return defaultAssetFamily;
    }

    /**
     * @see atg.remote.assetmanager.find.model.QueryOptionState#isDefaultQueryTextEnabled()
     */
    public boolean isDefaultQueryTextEnabled() throws FindException {
        return getConfiguration().isDefaultQueryTextEnabled();
    }

    /**
     * @see atg.remote.assetmanager.find.model.QueryOptionState#isDefaultQueryTextEnabled()
     */
    public String getDefaultQueryTextPrompt() throws FindException {
        if ( getSelectedAssetFamilyId() != null )
            return getConfiguration().getDefaultQueryTextPrompt( getSelectedAssetFamilyId() );
        return null;
    }

    /**
     * @see atg.remote.assetmanager.find.model.QueryOptionState#isFilterAsYouTypeEnabled()
     */
    public boolean isFilterAsYouTypeEnabled() throws FindException {
        return getConfiguration().isFilterAsYouTypeEnabled();
    }

    /**
     * @see atg.remote.assetmanager.find.model.QueryOptionState#isFilterAsYouTypeEnabled()
     */
    public String getFilterAsYouTypePrompt() throws FindException {
        if ( getSelectedAssetFamilyId() != null )
            return getConfiguration().getFilterAsYouTypePrompt( getSelectedAssetFamilyId() );
        return null;
    }

    /**
     * @see atg.remote.assetmanager.find.model.FindState#getLayout()
     */
    public ResultListConfigurationState getResultListConfiguration() throws FindException {
        if ( getSelectedAssetFamilyId() != null )
            return getConfiguration().getResultListConfiguration( getSelectedAssetFamilyId() );
        return null;
    }

    /**
     * @see atg.remote.assetmanager.find.model.QueryOptionState#isMultiSiteSupported()
     */
    public boolean isMultiSiteSupported() throws FindException {
        return getConfiguration().isMultiSiteSupported();
    }

    /**
     * Clears the internal state of the selected asset family, type, sites and paging.
     */
    public void reset (){
        // Advanced criteria, the stored query, the filter caches and the selected-sites-changed
        // flag are left as they are.
        mSelectedAssetFamilyId = null;
        mSelectedAssetTypeId = null;
        mSelectedSiteFilterId = null;
        mSelectedSites = null;
        mStartingIndex = -1;
        mTotalCount = -1;
        mPageSize = -1;
    }

    /**
     * Update default selections. The method is intended to be called if no selections have been made.
     */
    public void updateDefaultSelections() throws FindException {

        // Select the default selectedAssetFamilyId if nothing has been selected.
        String selectedAssetFamilyId = getSelectedAssetFamilyId();
        // Only null selections are replaced. The family is resolved first because the default type
        // and site filter both come from it.
        if (selectedAssetFamilyId == null) {
            selectedAssetFamilyId = getDefaultAssetFamilyId ();
            setSelectedAssetFamilyId (selectedAssetFamilyId);
        }
        AssetFamilyState selectedAssetFamily = getAssetFamily( selectedAssetFamilyId );

        // Select the default asset type if nothing has been selected.
        String selectedAssetTypeId = getSelectedAssetTypeId();
        // With no resolvable family, the type id stays null and so does the expression model's
        // repository.
        if (selectedAssetTypeId == null) {
            if (selectedAssetFamily != null)
                selectedAssetTypeId = selectedAssetFamily.getDefaultSearchableTypeId ();
            setSelectedAssetTypeId (selectedAssetTypeId);
        }
        // Get the selected type for later use
        SearchableTypeState selectedAssetType = getSearchableType( selectedAssetTypeId );

        // Select the default site filter id is nothing has been selected.
        String selectedSiteFilterId = getSelectedSiteFilterId ();
        if (selectedSiteFilterId == null) {
            if (selectedAssetFamily != null)
                selectedSiteFilterId = selectedAssetFamily.getDefaultSiteFilterId ();
            setSelectedSiteFilterId (selectedSiteFilterId);
        }
        // Each getter here resolves the value again, so the log shows the state after the defaults
        // have been applied.
        if (isLoggingDebug ())
            getLogger ().logDebug( "Status:" +
                    " selectedAssetFamilyId=" + getSelectedAssetFamilyId() +
                    ", selectedAssetTypeId=" + getSelectedAssetTypeId() +
                    ", selectedAssetType = " + getSelectedAssetType() +
                    ", selectedSiteFilterId=" + getSelectedSiteFilterId() );

        // finally set the constraints.
        updateExpressionModel (selectedAssetType);
    }

    /**
     * Get the fully qualified types (fully qualified type and shortcut of SearchableTypeState).
     * @return the fully qualified (shortcut and type) asset types.
     */
    public Collection<String> getFullyQualifiedTypes() throws FindException {
        Set<String> s = new HashSet<String>();
        // Names are built without the alias, and the set drops duplicates.
        for ( AssetFamilyState af : getFilteredAssetFamilies().filteredFamilies ) {
            List<SearchableTypeState> types = af.getSearchableTypes();
            if ( types != null ) {
                for ( SearchableTypeState sType : types ) {
                    String assetTypeFullTypeName = FindUtils.getAssetFullTypeName(
                            sType.getRepositoryName(), sType.getRepositoryItemType(), false);
                    s.add( assetTypeFullTypeName );
                }
            }
        }
        return s;
    }

    /**
     * Returns the AssetFamily for the associated assetFamilyId.
     */
    public AssetFamilyState getAssetFamily (String pFamilyId) {
        return getFilteredAssetFamilies ().getAssetFamily (pFamilyId);
    }

    /**
     * Returns the SearchableType for the associated assetTypeId.
     */
    public SearchableTypeState getSearchableType (String pAssetTypeId) {
        if (pAssetTypeId == null)
            return null;
        // A miss rebuilds both maps from the filtered families, so an id that is in no family
        // rebuilds them on every call.
        if (! mAssetTypeMap.containsKey (pAssetTypeId)) {
            buildAssetTypeCaches ();
        }
        return mAssetTypeMap.get (pAssetTypeId);
    }

    /**
     * Builds the caches related with the Asset Type mappings.
     */
    protected void buildAssetTypeCaches () {
        // Both maps are rebuilt from scratch. A type id present in two families ends up mapped to
        // the family iterated last.
        mAssetToFamilyMap.clear ();
        mAssetTypeMap.clear ();
        for (AssetFamilyState family : getFilteredAssetFamilies().filteredFamilies ) {
            List<SearchableTypeState> types = family.getSearchableTypes();
            Iterator<SearchableTypeState> typeIter = types.iterator ();
            while (typeIter.hasNext ()) {
                SearchableTypeState type = typeIter.next ();
                mAssetToFamilyMap.put( type.getId (), family.getId () );
                mAssetTypeMap.put( type.getId (), type );
            }
        }
    }

    /**
     * Pages through the result set loaded from findItems method using the perQueryOption
     * object.
     * @param pQueryOptions
     * @return
     * @throws FindException
     */
    public SearchResultListPageState loadPage (FindQueryOptionState pQueryOptions) throws FindException {
        SearchResultListPageState resultSet = new SearchResultListPageState ();
        try {
            // Compute start/end indexes.
            int startingIndex = pQueryOptions.getStartingIndex();
            // Paging continues the query stored by the last findItems call. Until findItems has
            // produced a non-null query, mQuery and mQueryOptions stay null.
            int pageSize = pQueryOptions.getPageSize();
            // Same rule as findItems: start 20 with page size 10 gives ending 30, and a negative
            // page size gives -1, which does not limit the results.
            int endingIndex = 
                (pageSize < 0) ? (-1) : (startingIndex + pageSize);
            // This changes the stored options in place, so a later findItems call builds new
            // options and discards this paging.
            mQueryOptions.setStartingIndex(startingIndex);
            mQueryOptions.setEndingIndex(endingIndex);
            resultSet.setIndex( startingIndex );

            // Query uses the state stored in the find context.
            RepositoryItem[] searchresults =
                    (RepositoryItem[])getExpressionModel().getRepositoryView()
                            .executeQuery(mQuery, mQueryOptions);
            ArrayList<AssetWrapper> result = new ArrayList<AssetWrapper>();
            if (searchresults != null) {
                for (int ii = 0; ii < searchresults.length; ii++) {
                    String uri = FindUtils.getAssetURI(searchresults[ii]);
                    result.add(FindUtils.getAsset( uri ));
                }
            }
            // Convert the result list to FindState based model list.
            resultSet.setTotalCount( mTotalCount );
            // Uses the selectable types from the last findItems(FindQueryOptionState) call, not
            // any list passed to the two-argument findItems.
            resultSet.setResultItems(
                    FindUtils.convertToSearchResultItemList (getConfiguration().getIconRegistry (getSelectedAssetFamilyId ()), 
                            result, mSelectableTypes));
        } catch (RepositoryException ex) {
            throw new FindException(ex);
        } catch (AssetResolverException ex) {
            throw new FindException(ex);
        }

        return resultSet;
    }

    // The selected types based on the fully qualified type and SearchableType selection
	// updated by findItems() method
    private List<FindAssetTypeState> mSelectableTypes = null;
    private Query mQuery;
    private QueryOptions mQueryOptions;

    /**
     * Builds the selectable types from the asset selector and runs the query
     * described by the perQueryOption object.
     * @param pQueryOptions
     * @return
     * @throws FindException
     */
    public SearchResultListPageState findItems (FindQueryOptionState pQueryOptions) throws FindException {
        // Get selectable types
		mSelectableTypes = new ArrayList<FindAssetTypeState>();        
        // Each "repository:itemType" name from the asset selector is split into path and item
        // type. A new list replaces the old one on every call, and loadPage later uses it.
        if ( getAssetSelectorState() != null ) {
            String[] processedSelectableTypes =
                    getAssetSelectorState().getSelectableTypes();
            if ( processedSelectableTypes != null && processedSelectableTypes.length != 0 ) {
                // Reformat the selectable type names - split the type from item type, and value as FindAssetTypeState
                for ( String selType : processedSelectableTypes ) {
                    FindAssetTypeState sType = new FindAssetTypeState ();
                    sType.setRepositoryItemType( ServiceUtils.getTypeFromFullType( selType ) );
                    sType.setRepositoryPath( ServiceUtils.getContainerPathFromFullType( selType ) );
                    mSelectableTypes.add (sType);
                }
            }
        }
        // The current menu filter is copied into the options before the query model sees them.
        pQueryOptions.setMenuFilter(getCurrentFilter());
        return findItems( pQueryOptions, mSelectableTypes );
    }
    
    /** This list is used to compute the
     * the selectable types the dialog is launched with and compute which item is selectable in the search list.
     * For example if the user does a find on web site resources and the selectable types is only for web pages,
     * then all the other resource types will be marked as not selectable. This is usually defined in the asset selector.
     */
    public SearchResultListPageState findItems (FindQueryOptionState pQueryOptions, List<FindAssetTypeState> pSelectableTypes) throws FindException {
        SearchResultListPageState resultSet = new SearchResultListPageState ();
        // Stays -1 when no query is built. In that case the no-items message below is not set.
        int totalCount = -1;
        // For confirm: need to double the hackle the \ characters if it has 
        // (default query needs to have this but not the filter as is all string literals).
        if ( !StringUtils.isBlank(pQueryOptions.getDefaultQueryText()) )
            pQueryOptions.setDefaultQueryText(
                    StringUtils.replace( pQueryOptions.getDefaultQueryText(), "\\", "\\\\"));

        int startingIndex = pQueryOptions.getStartingIndex();
        resultSet.setIndex( startingIndex );

        int pageSize = pQueryOptions.getPageSize();

        // Sorting follows the selected asset type, while the model below is bound to the type
        // carried in the options. The two can differ.
        SortDirectives sortDirectives = getSortDirectives ();
        // Update expression model once again to make sure that the model has
        // correct item repository and item type based on the asset type
        // preserved in perQueryOptions.
        updateExpressionModel (pQueryOptions.getAssetType ());
        // Retrieve the list of AssetWrapper objects corresponding to the matching Query.
        ArrayList<AssetWrapper> result = new ArrayList<AssetWrapper>();
        // Stays null when there are no advanced criteria. Otherwise the array matches
        // mAdvancedCriteria index for index, with null where a stored entry is null.
        Expression[] advancedExpressions = null;
        if (mAdvancedCriteria != null) {
            if (!mAdvancedCriteria.isEmpty())
                advancedExpressions = new Expression[mAdvancedCriteria.size()];
            for (int i=0; i < mAdvancedCriteria.size(); i++) {
                FindExpressionEditorState exprEditorCtx = mAdvancedCriteria.get(i);
                if (exprEditorCtx != null) {
                    FlexExpressionEditorContextState exprEditorState = exprEditorCtx.getExpressionEditor();
                    FindExpreditorCriterionState findCriterionState = exprEditorCtx.getCriterion();
                    String exprServiceName = findCriterionState.getServicePath();
                    ExpressionEditorService exprService = null;
                    if (exprServiceName != null) {
                        DynamoHttpServletRequest request = ServletUtil.getCurrentRequest();
                        exprService = (ExpressionEditorService)request.resolveName(exprServiceName);
                    }
                    Expression rootExpr;
                    try {
                        rootExpr = exprService.getRootExpressionForContextId(exprEditorState.getContextId());
                    } catch (FlexExpressionEditorException e) {
                        throw new FindException (e);
                    }
                    advancedExpressions[i] = rootExpr;
                }
            }
        }
        try {
            Query q = (Query)
                    getExpressionModel().createQuery(
                            pQueryOptions, advancedExpressions );
            if (isLoggingDebug())
                getLogger().logDebug("Find Query Options = "+pQueryOptions);
            if (isLoggingDebug())
                getLogger().logDebug("RQL Query: "+q);
            // The query is null when the model cannot build one. Then no count or search runs, the
            // result list stays empty, and the count stays -1.
            if ( q != null ) {
                // The endingIndex will never be less than startingIndex if pageSize >= 0
                // When pageSize is negative, the endingIndex is -1 and
                // the returned result set will NOT be limited.
                // It warns if (startingIndex >= endingIndex).
                int endingIndex =
                        (pageSize < 0) ? (-1) : (startingIndex + pageSize);

                // A pageSize of 0 makes endingIndex equal to startingIndex, for example 10 and 10,
                // and that case triggers this warning. A negative pageSize gives -1 and skips the
                // check.
                if (isLoggingWarning() && endingIndex != -1 && endingIndex <= startingIndex ) {
                	getLogger().logWarning( "'endingIndex' is invalid. startingIndex="+startingIndex +
                			", endingIndex="+endingIndex+", pageSize="+pageSize +". For Query:" + q);
                }

                // The count runs over the whole query, not the page, and is kept in mTotalCount
                // because loadPage reports it without counting again.
                totalCount = 
                    getExpressionModel().getRepositoryView().executeCountQuery(q);
                mTotalCount = totalCount;
                // Make the Query -  Keep it around for subsequent pageQuery calls.
                mQuery = q;

                // Precache additional properties of the versioned repository items. - full name of the repository item (for item descriptor).
                String[] preCacheProps = new String[4];
                // List.toArray fills the four-slot array when there are at most four names,
                // setting the slot after the last name to null. It allocates a new array when
                // there are more, and a versioned GSA descriptor can contribute eight.
                preCacheProps = getPreloadPropertyNames (getExpressionModel ().getRepositoryView ().getItemDescriptor ()).toArray(preCacheProps);

                // Kept with mQuery so loadPage can page through the same query with the same sort
                // and preload properties.
                mQueryOptions =
                    new QueryOptions(startingIndex, endingIndex, sortDirectives, preCacheProps);

                RepositoryItem[] searchresults =
                    (RepositoryItem[])getExpressionModel().getRepositoryView()
                            .executeQuery(mQuery, mQueryOptions);
                if (searchresults != null) {
                    for (int ii = 0; ii < searchresults.length; ii++) {
                        String uri = FindUtils.getAssetURI(searchresults[ii]);
                        result.add(FindUtils.getAsset( uri ));
                    }
                }
            }
            // The warning wraps an Exception so that the log carries a stack trace of the call.
            if (q == null && isLoggingWarning())
                getLogger().logWarning( 
                        new Exception("For some reason query is null. FindQueryOptions=" + pQueryOptions));
        } catch (RepositoryException ex) {
            throw new FindException(ex);
        } catch (AssetResolverException ex) {
            throw new FindException(ex);
        }
        // Convert the result list to FindState based model list.
        resultSet.setTotalCount( totalCount );
        resultSet.setResultItems(
                FindUtils.convertToSearchResultItemList (getConfiguration().getIconRegistry (getSelectedAssetFamilyId ()), result,
                        pSelectableTypes));
        // The message depends on whether filter-as-you-type text was given and whether the
        // selector runs in the left panel or in a dialog.
        if ( resultSet.getTotalCount() == 0 ) {
            boolean isFiltered = 
                !StringUtils.isBlank( pQueryOptions.getFilterAsYouTypeText());
            String panelType = getAssetSelectorState() != null
                    ? getAssetSelectorState().getContext().getType() : null;
            if ("launchType_leftPanel".equals( panelType ))
            {
                if (isFiltered)                
                    resultSet.setNoItemsMessage(AssetManagerResources.format("find.noitems.leftpane.filtered"));
                else
                    resultSet.setNoItemsMessage(AssetManagerResources.format("find.noitems.leftpane.unfiltered"));
            } else {
                if (isFiltered)                
                    resultSet.setNoItemsMessage(AssetManagerResources.format("find.noitems.dialog.filtered"));
                else
                    resultSet.setNoItemsMessage(AssetManagerResources.format("find.noitems.dialog.unfiltered"));                
            }
        }

        return resultSet;
    }

	public SortDirectives getSortDirectives() throws FindException {
        SortDirectives sorts = null;
        try {
            SearchableTypeState assetType = getSelectedAssetType ();
            if ( assetType == null )
                return null;
            String fullTypeName = assetType.getRepositoryPath() + ":" + assetType.getRepositoryItemType();
            // The full type is "repositoryPath:itemType", normalized before the lookup. A null
            // directive means the query is not sorted.
            SortDirective sort = getCurrentSortDirectiveForType (ServiceUtils.normalizeTypeName( fullTypeName ));
            if ( sort == null )
                return null;
            sorts = new SortDirectives ();
            sorts.addDirective (sort);

        } catch (RepositoryException e) {
            throw new FindException( e );
        }
        return sorts;
	}
    /**
     * Returns the asset type names for either the selected asset type (pActualTypesOnly=true)
     * OR all the types defined in the current selected asset family (pActualTypesOnly=false).
     * These are fully typed names of each asset type as defined by the
     * repository item path and type (see {@link atg.remote.assetmanager.find.service.FindUtils#getAssetFullTypeName(SearchableTypeState)})
     * @param pActualTypesOnly If this is true, only the selected asset type is returned.
     * @return List of fully qualified type names.
     */
    @Override
    public List<String> getAssetTypes(boolean pActualTypesOnly) {
        List<String> assetTypes = new ArrayList<String>();
        // true returns at most one name, the selected type's. false returns every type of the
        // selected family. Both use names without the alias.
        if ( pActualTypesOnly ) {
            SearchableTypeState assetType = getSelectedAssetType();
            if ( assetType != null ) {
                String assetFullTypeName = FindUtils.getAssetFullTypeName(assetType, false);
                if (assetFullTypeName != null)
                    assetTypes.add( assetFullTypeName );
            }
        } else {
            AssetFamilyState assetFamily = getSelectedAssetFamily();
            if (assetFamily != null) {
                for (SearchableTypeState assetType : assetFamily.getSearchableTypes() ) {
                    String assetFullTypeName = FindUtils.getAssetFullTypeName(assetType, false);
                    if (assetFullTypeName != null)
                        assetTypes.add( assetFullTypeName );
                }
            }
        }
        return assetTypes;
    }

    /**
     * Includes all the creatable sub types of the selected asset type.
     * @return Never Null
     */
    @Override
    public List<CreatableTypeState> getCreatableAssetTypes(){
        List<CreatableTypeState> types = new ArrayList<CreatableTypeState>();
        SearchableTypeState assetType = getSelectedAssetType();
        if ( assetType != null ) {
            // On a repository or security failure the error is logged and an empty list is
            // returned.
            try {
                types =
                        FindUtils.getCreatableTypes (assetType.getRepositoryPath(), assetType.getRepositoryItemType());
            } catch (RepositoryException e) {
                if ( isLoggingError() )
                    getLogger().logError (e);
            } catch (atg.security.SecurityException e) {
                if ( isLoggingError() )
                    getLogger().logError (e);
            }
        }
        return types;
    }
    /**
     * The id of the selected asset family.
     */
    @Override
    public String getAssetFamilyId() { return getSelectedAssetFamilyId(); }

	@Override
	public String getPaneName() { return "find"; }

	/**
	 * The taxonomy of a particular taxonomy tree. Presently not supported.
	 */
	@Override
	public String getTaxonomy() { return null; }

	/**
	 * For management pane it is the node name ('MyWebpages', 'WebSiteManagement', etc...).
	 * Not used by the find pane.
	 */
	@Override
	public String getSpecialContext() { return null; }

    /**
     * This should return the set of the available types filtered by enabled ProviderTypes. 
     * It is used for computing the contingent menu items for the toolbar context.
     */
    @Override
    public Collection<String> getAllTypes() {
    	Collection<String> assetTypeNormalized = new HashSet<String>();
        try {
            // Unlike getFullyQualifiedTypes, names here include the alias and are normalized. Any
            // exception is logged, and whatever was collected so far is returned.
            Collection<AssetFamilyState> families = getAssetFamilies();
            if(families != null) {
	            for(AssetFamilyState family : families) {
	            	List<SearchableTypeState> assetTypes = family.getSearchableTypes();
	            	if(assetTypes != null) {
	            		for (SearchableTypeState assetType : assetTypes) {
	            			// add including alias
	            			String fullTypeName =
	            					FindUtils.getAssetFullTypeName(assetType, true);
	            			assetTypeNormalized.add( ServiceUtils.normalizeTypeName(fullTypeName));
	            		}
	            	}
	            }
            }
        } catch(Exception e) {
            if(isLoggingError())
                getLogger().logError("An error occurred while attempting to get searchable AssetFamilies", e);
        }

        return assetTypeNormalized;
    }

  	/**
	 * @see atg.remote.assetmanager.find.service.FindConfigurationLogger#getLogger()
	 */
	public ApplicationLogging getLogger () {
        // The logger is resolved in this order: the one set explicitly, then the service provider
        // if it implements ApplicationLogging, then the session info. The first non-null one is
        // cached.
        if ( mLogger == null && getServiceProvider() instanceof ApplicationLogging )
            mLogger = (ApplicationLogging) getServiceProvider();
		if ( mLogger == null )
			mLogger = ServiceUtils.getSessionInfo();
		return mLogger;
	}

	/** Check to see if we should log a debug message. */
	public boolean isLoggingDebug() {
        // When no logger can be resolved, every isLogging check reports false, and the guarded
        // logging calls are skipped.
        ApplicationLogging logger = getLogger();
        return logger != null ? logger.isLoggingDebug() : false;
    }

    /** Check to see if we should log an error message. */
    public boolean isLoggingError() {
        ApplicationLogging logger = getLogger();
        return logger != null ? logger.isLoggingError() : false;
    }

    /** Check to see if we should log an info message. */
    public boolean isLoggingInfo() {
        ApplicationLogging logger = getLogger();
        return logger != null ? logger.isLoggingInfo() : false;
    }

    /** Check to see if we should log a warning message. */
    public boolean isLoggingWarning() {
        ApplicationLogging logger = getLogger();
        return logger != null ? logger.isLoggingWarning() : false;
    }

    /**
     * Get the preloaded property names expected for a generic asset.
     * @return The non-null list of property names.
     */
    public List<String> getPreloadPropertyNames (RepositoryItemDescriptor pItemDescriptor)
            throws RepositoryException {
        // Precache additional properties of the versioned repository items.
        List<String> propList = new ArrayList<String>();

        // For versioned items, the seven version-tracking property names come from the owning
        // VersionRepository.
        if (pItemDescriptor instanceof VersionItemDescriptor) {
            // add in the version property names to avoid cache reloads
            VersionRepository vrep = ((VersionRepository)pItemDescriptor.getRepository ());
            propList.add(vrep.getAssetVersionColumnName ());
            propList.add(vrep.getWorkspaceColumnName ());
            propList.add(vrep.getPredecessorColumnName ());
            propList.add(vrep.getVersionDeletedColumnName ());
            propList.add(vrep.getHistoryIdPropertyName ());
            propList.add(vrep.getVersionEditableColumnName ());
            propList.add(vrep.getIsBranchHeadColumnName ());
        }

        // Preload the display name if it is stored in the primary table.
        if (pItemDescriptor instanceof atg.adapter.gsa.GSAItemDescriptor ) {
            String displayNamePropName = (pItemDescriptor.getDisplayNameProperty () == null) ? null
                    : pItemDescriptor.getDisplayNameProperty ().getName();
            // The display name is added only when the GSA primary table defines that property.
            if(displayNamePropName != null && ((GSAItemDescriptor)pItemDescriptor).getPrimaryTable()
                    .getPropertyDescriptor( displayNamePropName ) != null) {
                propList.add( displayNamePropName );
            }
        }
        return propList;
    }

}
