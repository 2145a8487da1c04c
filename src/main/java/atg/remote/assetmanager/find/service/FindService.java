package atg.remote.assetmanager.find.service;

import atg.core.util.ResourceUtils;
import atg.multisite.SiteManager;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.configuration.FindPaneConfiguration;
import atg.remote.assetmanager.configuration.PaneConfiguration;
import atg.remote.assetmanager.configuration.TaskConfiguration;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.find.model.AssetFamilyState;
import atg.remote.assetmanager.find.model.FindAssetState;
import atg.remote.assetmanager.find.model.FindExpressionEditorState;
import atg.remote.assetmanager.find.model.FindQueryOptionState;
import atg.remote.assetmanager.find.model.FindState;
import atg.remote.assetmanager.find.model.SearchResultListPageState;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.selector.model.AssetSelectorConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.toolbar.model.FilterWidgetState;
import atg.remote.assetmanager.toolbar.model.SortMenuState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingentContext;
import atg.remote.assetmanager.toolbar.service.ToolbarException;
import atg.remote.assetmanager.toolbar.service.ToolbarManager;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetWrapper;
import atg.service.dynamo.LangLicense;
import atg.servlet.ServletUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.ResourceBundle;
import java.util.Set;

/**
 *
 * <p>
 * A service bean that facilitates navigation of a set of asset families and asset types, along with search criteria.
 * 
 * Sorting is done by calling <div><strong>organizeFind(String, SortMenuState, FindQueryOptionState)</strong></div>
 * <div><strong>organizeFind()</strong></div> saves the sort menu information and then runs the search.
 * </p>
 * 
 *
 */
public class FindService extends GenericService {

    /**
     * The methods refreshAllFind, updateFindContext, changeSearchableType, findItems, loadPage,
     * addNewAdvancedCriteria, removeAdvancedCriteria and clearFindContext each first wait
     * delaySeconds. getFindState and organizeFind do not wait themselves, but they still wait once
     * when they go on to clearFindContext or findItems. With the default of 0, nothing waits.
     */
    public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindService.java#2 $$Change: 651448 $";

    // The resource bundle name.
    private static final String MY_RESOURCE_NAME = "atg.remote.assetmanager.Resources";

    // The resource bundle.
    protected static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME,
            LangLicense.getLicensedDefault());

    /**
     * The number of seconds to wait before handling a request.
     */
    private int mDelaySeconds = 0;
    
    /**
     * Set the number of seconds to wait before handling a request.
     * 
     * @param pDelaySeconds the number of seconds to delay.
     */
    public void setDelaySeconds(int pDelaySeconds) {
        mDelaySeconds = pDelaySeconds;
    }

    /**
     * Get the number of seconds to wait before handling a request.
     * 
     * @return the number of seconds to delay.
     */
    public int getDelaySeconds() {
        return mDelaySeconds;
    }
    
    /**
     * This property provides access to a FindContextManager service for methods in this FindService.
     */
    protected FindContextManager mContextManager;
    

    /**
     * Get the contextManager associated with this FindService.
     */
    public FindContextManager getContextManager() {
        return mContextManager;
    }

    /**
     * Set the contextManager associated with this FindService.
     */
    public void setContextManager(FindContextManager pContextManager) {
        mContextManager = pContextManager;
    }
    
    /** 
     * This property provides a list of FindServiceProvider beans associated with this FindService.
     */
    protected FindServiceProviderRegistry mServiceProviderRegistry;
    

    /**
     * Get the serviceProviderRegistry associated with this FindService.
     */
    public FindServiceProviderRegistry getServiceProviderRegistry() {
        return mServiceProviderRegistry;
    }

    /**
     * Set the serviceProviderRegistry associated with this FindService.
     */
    public void setServiceProviderRegistry(FindServiceProviderRegistry pServiceProviderRegistry) {
        mServiceProviderRegistry = pServiceProviderRegistry;
    }
    

    /**
     * Refresh the Find tab state.
     * <p>
     * Removes all advanced search criteria and resets all attributes in the Find context to
     * their initial values.
     *    
     * @param pContextId the ID of the Find context.
     * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
     * @throws ToolbarException if the toolbar state cannot be assembled.
     */
    public FindState refreshAllFind(String pContextId) throws FindException, ToolbarException {
        // Together with the wait inside removeAdvancedCriteria below, a delaySeconds of 2 holds
        // this call for about 4 seconds.
        try {
            if (getDelaySeconds() > 0) {
                // The delay is given in seconds, so 3 becomes a 3000 ms sleep. Zero or negative
                // values skip the wait, and an interrupt ends it early while the call carries on.
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException e) {
        }
        // Remove all advanced search criteria
        removeAdvancedCriteria(pContextId, -1);
        // Reset the context attributes to initial values
        FindContext fc = getFindContext(pContextId);
        // The reset runs after the criteria are removed and before updateDefaultSelections, so
        // defaults are chosen from the reset values.
        fc.reset();
        fc.updateDefaultSelections();
        FindState fs = getFindStateForContext(pContextId);
        return fs;
    }

    /**
     * Update the find context so that part of the Find State matches the GUI state of the Find tab.
     * 
     * @param pContextId the ID of the Find context.
     * @param pFindState a FindState instance that includes the part of the find context to be updated.
     * 
     * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
     */
    public FindState updateFindContext(String pContextId, FindState pFindState) throws FindException, ToolbarException {
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException e) {
        }
        FindContext ctx = getFindContext(pContextId);
        // The four selection values are copied as given, nulls included; pFindState itself must
        // not be null.
        ctx.setSelectedAssetFamilyId(pFindState.getSelectedAssetFamilyId());
        ctx.setSelectedAssetTypeId(pFindState.getSelectedAssetTypeId());
        ctx.setSelectedSiteFilterId(pFindState.getSelectedSiteFilterId());
        ctx.setSelectedSites(pFindState.getSelectedSites());
        
        FindQueryOptionState queryOptions = pFindState.getQueryOptions();
        // Without query options, the previous filter text, starting index and page size are kept.
        if (queryOptions != null) {
            ctx.setFilterAsYouTypeText(queryOptions.getFilterAsYouTypeText());
            ctx.setStartingIndex(queryOptions.getStartingIndex());
            ctx.setPageSize(queryOptions.getPageSize());
        }
        
        // Defaults are recomputed after the new selections, so the returned state reflects them.
        ctx.updateDefaultSelections();
        FindState fs = getFindStateForContext(pContextId);
        return fs;
    }

    /**
     * Change the type of item searched for according to the GUI state in the Find tab.
     * 
     * @param pContextId the ID of the Find context.
     * @param pFamilyId the family ID of the searchable asset type.
     * @param pTypeId the searchable asset type.
     * @return a FindState instance that includes the part of the find context to be updated.
     * 
     * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
     */
    public FindState changeSearchableType(String pContextId, String pFamilyId, String pTypeId) throws FindException, ToolbarException {
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException e) {
        }
        
        getFindContext(pContextId).changeSelectedSearchableType(pFamilyId, pTypeId);
        FindState fs = getFindStateForContext(pContextId);
        return fs;
    }

    /**
     *  Find items according to the current GUI state of the Find tab.
     *  <p>
     *  The attributes of the <div><strong>FindQueryOptionState</strong></div> object specify 
     *  some paging and sorting information.
     *  
     * @param pContextId the ID of the Find context to search in.
     * @param pQueryOptions the query options for the search.
     * @return a result list page for the search.
     * 
     * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
     * @throws ToolbarException if the toolbar state cannot be assembled.
     */
     public SearchResultListPageState findItems(String pContextId, FindQueryOptionState pQueryOptions) throws FindException, ToolbarException {
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException e) {
        }
        FindContext ctx=null;
        SearchResultListPageState fs=null;
        try{
            ctx = getFindContext(pContextId);
            fs = ctx.findItems(pQueryOptions);
        }finally{
            if(ctx!=null){
                ToolbarManager toolbarManager = ctx.getToolbarManager();
                // fs stays null when ctx.findItems throws, so the toolbar is only assembled after
                // a successful search. In that case the search exception passes out of the finally
                // block unchanged.
                if(toolbarManager!=null && ctx instanceof ToolbarContingentContext && fs!=null){
                    fs.setToolbarState(toolbarManager.assembleToolbarState(ctx));
                    int assetCount = fs.getTotalCount();
                    // A negative total is reported as zero, so a total of -1 shows an asset count
                    // of 0.
                    if ( assetCount < 0 )
                        assetCount = 0;
                    // A filter widget is created when the toolbar has none, so the asset count
                    // always has somewhere to go.
                    if(fs.getToolbarState().getFilterWidgetState()==null)
                        fs.getToolbarState().setFilterWidgetState(new FilterWidgetState());
                    fs.getToolbarState().getFilterWidgetState().setAssetCount(assetCount);
                }
            }
        }
        return fs;
    }

    /**
     *  Find items for a specific page.
     *  <p>
     *  The <code>pQueryOptions</code> contains paging information,
     *  specifying the start index of the page, and the size of the page.
     *  <p>
     *  If the result of the <code>find</code> was empty, no <code>loadPage</code>
     *  should be called.
     *  
     * @param pContextId the ID of the Find context to load the page from.
     * @param pQueryOptions the paging options.
     * @return the requested result list page.
     * 
     * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
     */
     public SearchResultListPageState loadPage(String pContextId, FindQueryOptionState pQueryOptions) throws FindException {
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException e) {
        }
        FindContext ctx=null;
        SearchResultListPageState fs=null;
        ctx = getFindContext(pContextId);
        // Unlike findItems, no toolbar state or asset count is attached to the page.
        fs = ctx.loadPage(pQueryOptions);
        return fs;
    }

   /**
    * Allocate space for an advanced search criterion, and return the criterion.
    * @param pContextId the ID of the Find context.
    * @return a FindExpressionEditorState instance that represents the new criterion.
    * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
    */
    public FindExpressionEditorState addNewAdvancedCriteria(String pContextId) throws FindException {
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException e) {
        }
        return getFindContext(pContextId).addNewAdvancedCriteria();
    }

    /**
     * Remove the advanced-search criterion at the specified index in the criteria list.
     * @param pContextId the ID of the Find context.
     * @param pAt the index of the specific criterion.
     * @return true if the removal succeeds.
     * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
     */
    public boolean removeAdvancedCriteria(String pContextId, int pAt) throws FindException {
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException e) {
        }
        // refreshAllFind and getFindState pass -1 here to drop every criterion.
        return getFindContext(pContextId).removeAdvancedCriteria(pAt);
    }
    
    /**
	 * Save the sort menu state for the Find context and search again.
	 * @param pContextId the ID of the Find context.
	 * @param pSortMenuState the sort menu state to save.
	 * @param pQueryOptions list of optional parameters to the find operation.  
	 * @return a result list page for the search.
	 * 
	 * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
	 */
	public SearchResultListPageState organizeFind(String pContextId, SortMenuState pSortMenuState, FindQueryOptionState pQueryOptions) throws FindException, ToolbarException {
		FindContext context = getFindContext(pContextId);
		// The sort state is saved before searching so that the search uses it; the only delay
		// comes from findItems.
		context.saveSortMenuContext(pSortMenuState);
		return findItems(pContextId, pQueryOptions);
	}
	
    /**
     * Get the initialized find context that has the specified ID.
     * @param pContextId the ID of the Find context.
     * @return the requested Find context.
     * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
     */
    public FindContext getFindContext(String pContextId) throws FindException {
        // This never returns null, because a missing context becomes a FindException, so every
        // caller here dereferences the result directly.
        FindContext ctx = getContextManager().getFindContext(pContextId);
        if (ctx == null) {
            Object[] args = {pContextId};
            String msg = ResourceUtils.getMsgResource("find.context.notFound", MY_RESOURCE_NAME, sResourceBundle, args);
            if (isLoggingError())
                logError("getFindServiceProvider():- " + msg);
            throw new FindException(msg);
        }
        return ctx;
    }
    
    /**
     * Resolve the FindServiceProvider component at the specified Nucleus path.
     *
     * @param pProviderPath the Nucleus path to the FindServiceProvider component.
     * @return the resolved FindServiceProvider.
     * @throws FindException if the path is null, cannot be resolved, or does not name a FindServiceProvider.
     */
    public FindServiceProvider getFindServiceProviderForPath(String pProviderPath) throws FindException {
        // Get the service provider.
        if (pProviderPath == null) {
            Object[] args = {pProviderPath};
            String msg = ResourceUtils.getMsgResource("find.serviceProvider.invalidPath", MY_RESOURCE_NAME,
                                                                    sResourceBundle, args);
            if (isLoggingError())
                logError("initFindContext():- " + msg);
            throw new FindException(msg);
        }
        Object obj = ServletUtil.getCurrentRequest().resolveName(pProviderPath);
        if (obj == null) {
            Object[] args = {pProviderPath};
            String msg = ResourceUtils.getMsgResource("find.serviceProvider.invalidPath", MY_RESOURCE_NAME,
                                                                    sResourceBundle, args);
            if (isLoggingError())
                logError("initFindContext():- " + msg);
            throw new FindException(msg);
        }
        // A component of another class is rejected, and both the expected and the actual class
        // names go into the message.
        if (!(obj instanceof FindServiceProvider)) {
            Object[] args = {pProviderPath, FindServiceProvider.class.getName(), obj.getClass().getName()};
            String msg = ResourceUtils.getMsgResource("find.serviceProvider.invalidType",
                                                                MY_RESOURCE_NAME, sResourceBundle, args);
            if (isLoggingError())
                logError("initFindContext():- " + msg);
            throw new FindException(msg);
        }
        FindServiceProvider provider = (FindServiceProvider) obj;

        return provider;
    }
    
    
    /**
     * Find the FindServiceProvider component to use for the service provider.  The component is searched
     * for in the following order:
     * <ul>
     * <li>for the full type name {repositoryName}':'{itemDescriptorName}</li>
     * <li>for the full type name {repositoryName}':*'</li>
     * <li>for the full type name '*':'*'</li>
     * </ul>
     * 
     * @param pAssetFullTypeName the fully qualified name of the asset type.
     */
    public FindServiceProvider getFindServiceProviderForAssetType(String pAssetFullTypeName){
        String assetType = null;
        FindServiceProvider svc = null;
        // check the provider registry
        svc = getServiceProviderRegistry().getFindServiceProviderForFullyQualifiedType(pAssetFullTypeName);
        
        if(svc == null){
            String repositoryPath = ServiceUtils.getContainerPathFromFullType(pAssetFullTypeName);
            assetType = repositoryPath+":"+"*";
            svc = getServiceProviderRegistry().getFindServiceProviderForFullyQualifiedType(assetType);
        }
        
        if(svc == null){
            assetType = "*:*";
            svc = getServiceProviderRegistry().getFindServiceProviderForFullyQualifiedType(assetType);
        }
        // Null when none of the three keys is registered, so callers must handle a missing
        // provider.
        return svc;
    }
    

    /**
     * Get state for a specified Find context.
     * @param pContextId the ID of the Find context for which to get state.
     * @return a FindState instance that represents the current state for the context.
     * @throws FindException if the specified context ID is invalid or the method cannot get state for the context.
     */
    protected FindState getFindStateForContext(String pContextId) throws FindException, ToolbarException {
        FindContext ctx = getFindContext(pContextId);
        FindState fs = new FindState();
        fs.setFindContextId(pContextId);
        fs.setDefaultQueryTextPrompt(ctx.getDefaultQueryTextPrompt());
        fs.setFilterAsYouTypePrompt(ctx.getFilterAsYouTypePrompt());
        fs.setDefaultAssetFamilyId(ctx.getDefaultAssetFamilyId());
        fs.setMultiSiteSupported(ctx.isMultiSiteSupported());
        fs.setSelectedAssetFamilyId(ctx.getSelectedAssetFamilyId());
        fs.setSelectedAssetTypeId(ctx.getSelectedAssetTypeId());
        fs.setAssetFamilies(ctx.getAssetFamilies());
        
        fs.setSelectedSiteFilterId(ctx.getSelectedSiteFilterId());
        
        //updateSiteSelections
        if (ctx.isMultiSiteSupported()){
            if(!ctx.isSelectedSitesChanged()){
                // siteId is never set, so the site lookup below does not run
                String siteId = null;
                if(siteId!=null){
                    
                    try{
                        List<FindAssetState> selectedSites = ctx.getSelectedSites();
                        if(selectedSites!=null)
                            selectedSites.clear();
                        else
                            selectedSites = new ArrayList<FindAssetState>();
                        // Need to query for a site by the singular site id
                        RepositoryItem item = SiteManager.getSiteManager().getSite(siteId);
                        if(item==null){
                            Object[] args = {siteId};
                            String msg = ResourceUtils.getMsgResource("find.selectedSite.invalid", MY_RESOURCE_NAME, sResourceBundle, args);
                            throw new FindException(msg);
                        }
                        
                        String uri = FindUtils.getAssetURI(item);
                        AssetWrapper asset = FindUtils.getAsset(uri);
                        FindAssetState assetState = FindUtils.createFindAssetState(asset);
                        selectedSites.add(assetState);
                        ctx.setSelectedSites(selectedSites);
                    }catch(AssetResolverException re){
                        Object[] args = {ctx.getFindContextId(), siteId};
                        String msg = ResourceUtils.getMsgResource("find.selectedSite.invalid.error", MY_RESOURCE_NAME, sResourceBundle, args);
                        throw new FindException(msg, re);
                    }catch(RepositoryException rexc){
                        Object[] args = {ctx.getFindContextId(), siteId};
                        String msg = ResourceUtils.getMsgResource("find.selectedSite.invalid.error", MY_RESOURCE_NAME, sResourceBundle, args);
                        throw new FindException(msg, rexc);
                    }
                }
            }
        }
            
        // The state reports the context's current sites whether or not the branch above ran.
        fs.setSelectedSites(ctx.getSelectedSites());
        
        if (isLoggingDebug()) {
            logDebug("Status: selectedAssetFamilyId=" + ctx.getSelectedAssetFamilyId()
                    + ", selectedAssetTypeId=" + ctx.getSelectedAssetTypeId()
                    + ", selectedAssetType = "+ctx.getSelectedAssetType()
                    + ", selectedSiteFilterId=" + ctx.getSelectedSiteFilterId()
                    + ", selectedSites=" + ctx.getSelectedSites());
        }

        // check if filter as you type box enabled for current selected type.
        boolean filterAsYouTypeEnabled = false;
        if(ctx.isFilterAsYouTypeEnabled()) {
            // check if this is allowed for selected asset type
            SearchableTypeState selectedAssetType = ctx.getSelectedAssetType();
            if(selectedAssetType != null) {
                // Filter-as-you-type is on only when both the context and the selected type allow
                // it; with no selected type it stays off.
                filterAsYouTypeEnabled = selectedAssetType.isFilterAsYouTypeEnabled();
            }
        }
        fs.setFilterAsYouTypeEnabled(filterAsYouTypeEnabled);

        // check if query text enabled box enabled for current selected type.
        boolean defaultQueryTextEnabled = false;
        if(ctx.isDefaultQueryTextEnabled()) {
            // check if this is allowed for selected asset type
            SearchableTypeState selectedAssetType = ctx.getSelectedAssetType();
            if(selectedAssetType != null) {
                // The same two-level rule applies to default query text.
                defaultQueryTextEnabled = selectedAssetType.isDefaultQueryTextEnabled();
            }
        }
        fs.setDefaultQueryTextEnabled(defaultQueryTextEnabled);
        
        // check if asset families are marked as site filtering enabled
        boolean siteFilteringEnabled = false;
        if (isLoggingDebug()) {
            logDebug("Multi-Site supported:" + fs.isMultiSiteSupported());
        }
        // Site filtering needs all four conditions: multi-site support, a selected family, a
        // family that enables it, and a selected type that enables it.
        if (fs.isMultiSiteSupported()) {
            String assetFamilyId = ctx.getSelectedAssetFamilyId();  
            if (assetFamilyId != null) {
                // now check if selected asset type is marked as site filtering enabled
                AssetFamilyState assetFamily = ctx.getSelectedAssetFamily();
                if (assetFamily.isSiteFilteringEnabled()) {
                	SearchableTypeState selectedItemType = ctx.getSelectedAssetType();
                    // check if site selection drop down is disabled for selected type
                    if (selectedItemType != null) {
                    	siteFilteringEnabled  = selectedItemType.isSiteFilteringEnabled();
                    }
                }
            }
        }
        if (isLoggingDebug()) {
            logDebug("SiteFiltering Enabled for current selection of asset family and asset type:" + siteFilteringEnabled);
        }

        fs.setSiteFilteringEnabled(siteFilteringEnabled);
        
        fs.setResultListConfiguration(ctx.getResultListConfiguration());
        fs.setCriteria(ctx.getCriteria());
        ToolbarManager toolbarManager = ctx.getToolbarManager();
        if(toolbarManager!=null && ctx instanceof ToolbarContingentContext){
            fs.setToolbarState(toolbarManager.assembleToolbarState(ctx));
            if(fs.getToolbarState().getFilterWidgetState()==null)
                fs.getToolbarState().setFilterWidgetState(new FilterWidgetState());
            // Context state always reports zero assets. findItems replaces this with the search
            // total.
            fs.getToolbarState().getFilterWidgetState().setAssetCount(0);   // default count
        }
        return fs;
    }
    
    /**
     * Add a new FindContext to FindContextManager.
     * 
     * @param pContextId    the contextId for the FindContext instance.
     * @param pProvider        the FindServiceProvider for the FindContext instance.
     * 
     * @throws FindException if the initialization fails.
     */
    protected void initFindContext(String pContextId, FindServiceProvider pProvider)
            throws FindException {
        getContextManager().initFindContext(pContextId, pProvider);
    }
    
    
    
    /**
     * Is the Find context configured? Test whether a set of asset families and asset types is available for searching.
     * <p>
     * Preemptively checks if FindState can be returned from getFindState().
     * Checks the FindServiceProvider path and, if needed, the selectable types
     * to verify if getFindState() can succeed.
     * 
     * @param pProviderPath the Nucleus path to the FindServiceProvider component for this find context.
     * @param pState the asset selector state for this find context.
     * 
     * @return true if a find session can be initiated.
     */
     public boolean isFindStatePossible(String pProviderPath, AssetSelectorState pState)
     {
         // These checks repeat the ones at the start of getFindState and must stay in step with
         // them.
         FindServiceProvider provider = null;
         if (pProviderPath != null) {
             try {
                 provider = getFindServiceProviderForPath(pProviderPath);
             } catch (FindException e) {
                 // A path that does not resolve to a FindServiceProvider gives false even when
                 // selectable types are present.
                 return false;
             }
         }
         // no provider, and no selectable types specified either
         if (provider == null && 
                 (pState == null ||
                 pState.getSelectableTypes() == null ||
                 pState.getSelectableTypes().length == 0) )
         {
            return false;
         }
         // A null path with at least one selectable type is enough.
         return true;
     }
     
    /**
     * Get the state for the Find context.
     * <p>
     * Initialize a FindState instance to store the state information.
     * 
     * @param pProviderPath the Nucleus path to the FindServiceProvider component for this find context.
     * @param pState the asset selector state for this find context.
     * @param pToolbarConfiguration the toolbar configuration for this find context.
     * @return either an initialized container to store the state information, or null if there is nothing to search.
     */
    public FindState getFindState(String pProviderPath, AssetSelectorState pState, ToolbarConfiguration pToolbarConfiguration)
     throws FindException, ToolbarException{
         FindServiceProvider provider = null;
         if (pProviderPath != null) {
            // Unlike isFindStatePossible, a path that cannot be resolved throws here instead of
            // yielding false.
            provider = getFindServiceProviderForPath(pProviderPath);
         }
         // no provider, and no selectable types specified either
         if (provider == null && 
                 (pState == null ||
                 pState.getSelectableTypes() == null ||
                 pState.getSelectableTypes().length == 0) )
         {
            return null;
         }

        String contextId = null;
        if (pState != null && pState.getContext() != null)
            contextId = pState.getContext().getContextId();
        // Without a context ID from the selector state, the current time in milliseconds becomes
        // the ID, for example 1234567890123 gives "1234567890123".
        if (contextId == null)
            contextId = Long.toString(System.currentTimeMillis());
        FindContext fc = getContextManager().getFindContext(contextId);
        // remove old context state, if any
        if (fc != null) {
            // A context already stored under this ID loses its advanced criteria, filter text and
            // site selections before initFindContext sets it up again, so a reused selector ID
            // does not carry them over.
            fc.removeAdvancedCriteria(-1);
            fc.setFilterAsYouTypeText(null);
            fc.setSelectedSiteFilterId(null);
            fc.setSelectedSites(null);
        }
        // The provider is null here when only selectable types were given.
        initFindContext(contextId, provider);
        // The context is fetched again after initialization instead of reusing fc. getFindContext
        // throws if no context was stored under this ID.
        fc = getFindContext(contextId); // retrieve it
        fc.setLogger(this);
        fc.setAssetSelectorState(pState);
        fc.setToolbarConfiguration(pToolbarConfiguration);
        fc.setServiceProviderRegistry(this.getServiceProviderRegistry());
        // determine excluded asset type configs from TaskConfiguration
        TaskConfiguration tc = ServiceUtils.getTaskConfiguration();
        if(tc!=null){
            String paneConfigName = "leftPane";
            PaneConfiguration pc = tc.getPane(paneConfigName);
            if(pc!=null){
                PaneConfiguration find_pc = pc.getPane("find");
                if(find_pc!=null){
                    FindPaneConfiguration findPaneConfig = find_pc.getFindPaneConfiguration();
                    if(findPaneConfig!=null){
                        // Exclusions are read only from the "find" pane nested in the "leftPane"
                        // pane. If any level is missing, no exclusions are set.
                        fc.setExcludedAssetFamilyConfigs(findPaneConfig.getRemoveAssets());
                    }
                }
            }
        }
        if (pState != null) {
            String[] selectableTypes = pState.getSelectableTypes();
            if(selectableTypes != null) {
                // pass filter configuration to fc instance
                Set<String> filteredAssetTypes = new HashSet<String>();
                // Copying into a set collapses duplicate type names.
                for (String selectableType : selectableTypes) {
                    filteredAssetTypes.add(selectableType);
                }
                fc.setFilteredTypes(filteredAssetTypes);                
            } else {
                // A null type list clears any filter left on a reused context.
                fc.setFilteredTypes(null);
            }

            // check flag for including sub-types
            AssetSelectorConfiguration asc = pState.getConfig();
            if(asc != null && asc.getAdditionalParameters() != null
                    && !asc.getAdditionalParameters().isEmpty()) {
                // Only the presence of each key counts and its value is never read, so an
                // includeSubTypes entry with any value turns the option on. When the parameter map
                // is null or empty, neither flag is set here and the context keeps the values it
                // already had.
                boolean includeSubTypes = asc.getAdditionalParameters().containsKey("includeSubTypes");
                fc.setIncludeSubTypes(includeSubTypes);
                boolean includeUnmappedTypes =
                    asc.getAdditionalParameters().containsKey("resolveUnmappedTypes");
                fc.setResolveUnmappedTypes(includeUnmappedTypes);
            }
        }
        // Defaults are computed only after every setting above is in place; calling this earlier
        // would compute them without those settings.
        fc.updateDefaultSelections();
        FindState fs = getFindStateForContext(contextId);
        List<AssetFamilyState> fams = fs.getAssetFamilies();
        // A context with no searchable families is removed again and null is returned, the same
        // outcome as having no provider and no selectable types. clearFindContext applies the
        // configured delay here as well.
        if (fams == null || fams.isEmpty()) {
            clearFindContext(fs.getFindContextId());
            fs = null;
        }
        return fs;
     }
     
     /**
      * Remove the specified find context.
      * @param pContextId the ID of the find context to remove.
      */
     public void clearFindContext(String pContextId) {
        try {
            if (getDelaySeconds() > 0) {
                Thread.sleep(1000 * getDelaySeconds());
            }
        } catch (InterruptedException e) {
        }
        getContextManager().removeFindContext(pContextId);
     }

    
}
