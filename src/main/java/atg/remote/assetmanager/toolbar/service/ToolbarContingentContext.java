/*
 * Base context that a toolbar reads from. Subclasses supply the asset types, asset family, pane
 * and taxonomy. This class keeps the sort, direction and filter selections separately for each
 * asset family and turns them into a repository SortDirective. It also finds a ToolbarManager
 * lazily through the ToolbarConfiguration. saveSortMenuContext copies the choices from a
 * SortMenuState into the current family's selections, and getCurrentSortDirectiveForType later
 * reads them back. Defaults that come from the manager are cached on first use, so the
 * configuration must be set before the first read.
 */
package atg.remote.assetmanager.toolbar.service;

import atg.core.util.StringUtils;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.configuration.ToolbarConfiguration;
import atg.remote.assetmanager.selector.model.AssetSelectorState;
import atg.remote.assetmanager.toolbar.model.CreatableTypeState;
import atg.remote.assetmanager.toolbar.model.SortMenuState;
import atg.remote.assetmanager.toolbar.model.ToolbarElementState;
import atg.remote.assetmanager.toolbar.service.filters.Filter;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.SortDirective;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class ToolbarContingentContext {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/toolbar/service/ToolbarContingentContext.java#2 $$Change: 651448 $";
  
  /**
   * Source of the ToolbarManager. getToolbarManager reads it only once, so it has to be set before
   * that first call.
   */
  ToolbarConfiguration mToolbarConfiguration;
  
  public void setToolbarConfiguration(ToolbarConfiguration pToolbarConfiguration)
  {
    mToolbarConfiguration = pToolbarConfiguration;
  }
  public ToolbarConfiguration getToolbarConfiguration()
  {
    return mToolbarConfiguration;
  }
  
  public abstract List<String> getAssetTypes(boolean pIncludeScenarioAndProject);

  public abstract List<CreatableTypeState> getCreatableAssetTypes();
  
  public abstract String getAssetFamilyId();
  
  public abstract String getPaneName();

  public String getNextViewName()
  {
    // Delegates to ServiceUtils, combining the asset selector state with the subclass's pane name.
    return ServiceUtils.getNextNavigatorName(getAssetSelectorState(), getPaneName());
  }

  /**
   * Returns all the types.
   * 
   * @return all the types
   */
  public abstract Collection<String> getAllTypes();
  
  public abstract String getTaxonomy();
  
  public abstract String getSpecialContext();
  
  /**
   * provide a way to say, if the create context is even allowed to say create. 
   */
  public boolean isCreateAllowed()
  {
    // Returns true by default; subclasses can override this to forbid creation in their context.
    return true;
  }
  
  AssetSelectorState mAssetSelectorState;
  public void setAssetSelectorState(AssetSelectorState pAssetSelectorState)
  {
    mAssetSelectorState = pAssetSelectorState;
  }
  
  public AssetSelectorState getAssetSelectorState()
  {
    return mAssetSelectorState;
  }
  
  /**
   * Pairs the sort property identifier the user picked with the repository SortDirective built
   * from it. For the list-order property the directive stays null, because that order needs no
   * repository sort.
   */
  public class NamedSortDirective
  {
    String mPropertyIdentifier = null;
    
    public String getPropertyIdentifier()
    {
      return mPropertyIdentifier;
    }
    
    public void setPropertyIdentifier(String pPropertyIdentifier)
    {
      mPropertyIdentifier = pPropertyIdentifier;
    }
    
    SortDirective mSortDirective = null;
    
    public SortDirective getSortDirective()
    {
      return mSortDirective;
    }
    
    public void setSortDirective(SortDirective pSortDirective)
    {
      mSortDirective = pSortDirective;
    }
  }
  
  ToolbarContingent mToolbarContingent=null;
  
  public ToolbarContingent getToolbarContingent()
  {
    return mToolbarContingent;
  }
  
  public void setToolbarContingent(ToolbarContingent pToolbarContingent)
  {
    mToolbarContingent = pToolbarContingent;
  }

  
  String mContextId= null;
  public String getContextId()
  {
    return mContextId;
  }
  
  public void setContextId(String pContextId)
  {
    mContextId = pContextId;
  }
  
  /**
   * Internal class to hold the selections that the user has made in the sort menu.
   * 
   */
  public class SortMenuSelections {
    // sort
    
    String mSortLabel=null;
    /**
     * Fills a null label lazily from the outer context's default label. A label that was set to
     * null, as saveSortMenuContext does when there are no sort options, therefore reads back as
     * the default label.
     */
    public String getSortLabel()
    {
      if (mSortLabel == null)
        mSortLabel = ToolbarContingentContext.this.getDefaultSortLabel();
      return mSortLabel;
    }
    
    public void setSortLabel(String pSortLabel)
    {
      mSortLabel = pSortLabel;
    }
    
    String mSortProperty=null;
    public String getSortProperty()
    {
      return mSortProperty;
    }
    
    public void setSortProperty(String pSortProperty)
    {
      mSortProperty = pSortProperty;
    }
    
    /**
     * Starts at 1, the same value the outer getDefaultSortDirection uses for ascending.
     */
    int mSortDirection = 1;
    public int getSortDirection()
    {
      return mSortDirection;
    }
    public void setSortDirection(int pSortDirection)
    {
      mSortDirection = pSortDirection;
    }
    public int getDefaultSortDirection()
    {
      return 1; // ascending
    }

    String mFilter;
    
    public String getFilter()
    {
      return mFilter;
    }
    
    public void setFilter(String pFilter)
    {
      mFilter = pFilter;
    }
  }
  
  /**
   * Map from asset family id to that family's selections. getCurrentSortMenuSelections stores
   * families with a blank id under the key "NoAssetFamily".
   */
  Map<String, SortMenuSelections> mSortMenuSelectionsPerAssetFamily = new HashMap();

  public Map<String, SortMenuSelections> getSortMenuSelectionsPerAssetFamily()
  {
    return mSortMenuSelectionsPerAssetFamily;
  }
  
  
  public SortMenuSelections getCurrentSortMenuSelections() 
  {
    String assetFamId = getAssetFamilyId();
    if (StringUtils.isBlank(assetFamId))
      assetFamId = "NoAssetFamily";
    if (!getSortMenuSelectionsPerAssetFamily().containsKey(assetFamId)) {
      SortMenuSelections sms = new SortMenuSelections();
      sms.setSortProperty(getDefaultSortProp());
      sms.setSortLabel(getDefaultSortLabel());
      sms.setSortDirection(getDefaultSortDirection());
      getSortMenuSelectionsPerAssetFamily().put(assetFamId, sms); 
    }
    return getSortMenuSelectionsPerAssetFamily().get(assetFamId);
  }
  
  public String getCurrentSortLabel()
  {
    return getCurrentSortMenuSelections().getSortLabel();
  }
  
  
  public void setCurrentSortLabel(String pCurrentSortLabel)
  {
    getCurrentSortMenuSelections().setSortLabel(pCurrentSortLabel);
  }
  
  public String getCurrentSortProperty()
  {
    return getCurrentSortMenuSelections().getSortProperty();
  }
  
  public void setCurrentSortProperty(String pCurrentSortProperty )
  {
    getCurrentSortMenuSelections().setSortProperty(pCurrentSortProperty);
  }
    
  public int getCurrentSortDirection()
  {
    return getCurrentSortMenuSelections().getSortDirection();
  }
  
  public void setCurrentSortDirection(int pCurrentSortDirection)
  {
    getCurrentSortMenuSelections().setSortDirection(pCurrentSortDirection);
  }
  
  public String getCurrentFilterId()
  {
    return getCurrentSortMenuSelections().getFilter();
  }
  
  public void setCurrentFilterId(String pCurrentFilter) 
  {
    getCurrentSortMenuSelections().setFilter(pCurrentFilter);
  }
  
  public Filter getCurrentFilter()
  {
    // A blank filter id returns null without touching the manager. Any other id is looked up in
    // the manager's filter registry, so a ToolbarManager must be available at that point.
    if (StringUtils.isBlank(getCurrentFilterId())) 
      return null;
    return getToolbarManager().getFilterRegistry().getFilter(getCurrentFilterId());
  }

  /**
   * saveSortMenuContext calls this on every save. The base class does nothing, so a subclass has
   * to override it to keep the taxonomy.
   */
  public void setTaxonomy(String pTaxonomy)
  {
     // no-op by default
  }
  
  String mFilterAsYouTypeText = null;
  public void  setFilterAsYouTypeText(String pText)
  {
    mFilterAsYouTypeText = pText;
  }
  
  public String getFilterAsYouTypeText()
  {
     return mFilterAsYouTypeText;
  }

  public boolean isOrderedList(String pAssetTypeName)
  {
    // Because the base class returns false, sorting by list order gives no directive unless a
    // subclass overrides this.
    return false; // default always false
  }
    
  /**
   * Returns the sort directive for the given asset type, based on the current sort selections,
   * falling back to the default sort property.
   * @param pAssetType
   * @return the sort directive, or null if none applies
   */
  public SortDirective getCurrentSortDirectiveForType(String pAssetType)
  {
    // Tries the current property first. If that gives nothing, and the current property is not the
    // default, it retries with the default property and default direction. For example, with a
    // property that the type cannot sort on, the retry uses the default with direction 1. If the
    // current property already equals the default, no retry happens. A null property always falls
    // through to the default, because equals(null) is false.
    String sortProp = getCurrentSortProperty();
    int sortDir = getCurrentSortDirection();
    
    
    NamedSortDirective nsd = null;
    if (sortProp != null)
      nsd = createNamedSortDirective(pAssetType, sortProp, sortDir);
    
    // default if proper
    if ((nsd == null) && (!getDefaultSortProp().equals(sortProp))) { 
      sortProp = getDefaultSortProp();
      sortDir  = getDefaultSortDirection();
      nsd = createNamedSortDirective(pAssetType, sortProp, sortDir);
    }
        
    if (nsd == null)
      return null;
    
    // nsd can be non-null while its directive is null, in the list-order case or after a
    // RepositoryException. In those cases this returns null, and no fallback to the default is
    // attempted.
    return nsd.getSortDirective();
  }
  
  /**
   * Has three outcomes: null when the property cannot apply to the type, a named directive without
   * a SortDirective for list order or on a repository error, and a full directive otherwise.
   */
  private NamedSortDirective createNamedSortDirective(String pAssetType, String pSortProperty, int pDirection)
  {
    NamedSortDirective namedSD = new NamedSortDirective();
    namedSD.setPropertyIdentifier(pSortProperty);
    if (pSortProperty == null) {
      return null;
    }
    else if (pSortProperty.equals(ToolbarManager.SORT_PROP_LISTORDER)) {
      if (isOrderedList(pAssetType)) {
        return namedSD; // don't have a sort directive for view
      }
      else
        return null;
    }
    else {
      try {
        RepositoryItemDescriptor desc = ServiceUtils.getItemDescriptor(pAssetType);
        // Returns null when the property maps to no property of the item descriptor, which lets
        // the caller fall back to the default.
        String propName = ToolbarUtils.getSortPropertyName(pSortProperty, desc);
        if (propName == null) {
          return null;
        }
        SortDirective sd = new SortDirective(propName, pDirection);
        namedSD.setSortDirective(sd);
        return namedSD;
      }
      catch (RepositoryException e) {
        // Returns the object without a SortDirective. The caller treats it as found, so it does
        // not fall back and ends up with a null directive.
        return namedSD;
      }
    }
  }
  
  

  
  /**
   * Only the id, list-order and display-name properties have resource labels. Any other property
   * gives null, so a custom default property also has a null default label.
   */
  private String getSortLabel(String pProperty)
  {
    if (pProperty == null) {
      return null;
    }
    else if (pProperty.equals(ToolbarManager.SORT_PROP_ID)) {
      return AssetManagerResources.format(ToolbarManager.SORT_LABEL_RESOURCE_ID);
    } 
    else if (pProperty.equals(ToolbarManager.SORT_PROP_LISTORDER)) {
      return AssetManagerResources.format(ToolbarManager.SORT_LABEL_RESOURCE_LISTORDER);
    }
    else if (pProperty.equals(ToolbarManager.SORT_PROP_DISPLAYNAME)) {
      return AssetManagerResources.format(ToolbarManager.SORT_LABEL_RESOURCE_DISPLAYNAME);
    }
    else 
     return null;
  }

  String mFilterMatchingOperation = null; // cached
  public String getFilterMatchingOperation() 
  {
    // Stays null, and is looked up again on each call, while the manager is missing or returns
    // null. Once it is non-null it is never refreshed.
    if (mFilterMatchingOperation == null) {
      ToolbarManager toolbarManager = getToolbarManager();
      if (toolbarManager != null)
        mFilterMatchingOperation = toolbarManager.getFilterMatchingOperation();
    }
    return mFilterMatchingOperation;
  }

  String mDefaultSortProp = null; // cached
  public String getDefaultSortProp() {
    if (mDefaultSortProp == null) {
      ToolbarManager toolbarManager = getToolbarManager();
      if (toolbarManager != null)
        mDefaultSortProp = toolbarManager.getDefaultSortProperty();
      // Falls back to sorting by display name when no manager or manager setting supplies a value.
      // Once set, this cached value ignores later changes to the configuration.
      if (mDefaultSortProp == null)
        mDefaultSortProp=ToolbarManager.SORT_PROP_DISPLAYNAME;
    }
    return mDefaultSortProp; 
  }
  
  String mDefaultSortLabel=null;
  public String getDefaultSortLabel() {
    // Recomputed on each call for as long as getSortLabel returns null for the default property.
    if (mDefaultSortLabel == null) {
      mDefaultSortLabel = getSortLabel(getDefaultSortProp());
    }
    return mDefaultSortLabel; 
  }
  
  
  public int getDefaultSortDirection() {
    return 1; // ascending
  }
  
  /**
   * Stores the sort, taxonomy and filter selections of the given sort menu state.
   * @param pSortMenuState
   */
  public void saveSortMenuContext(SortMenuState pSortMenuState)
  {
    int sortIndex = 0;
    String sortProp=null;
    String sortLabel=null;
    // Defaults to the first option and ascending order. When the sort options state is missing,
    // the property and label are saved as null, so later reads fall back to the defaults.
    int sortDir=1;
    if (pSortMenuState.getSortOptionsState() != null) {
      sortIndex = pSortMenuState.getSortOptionsState().getCurrentSortIndex();
      sortDir = pSortMenuState.getSortOptionsState().getCurrentSortDirection();
      
      List<ToolbarElementState> tses = pSortMenuState.getSortOptionsState().getSortOptionStates();
      if (tses != null) {
        // Relies on the current sort index being a valid position in the option list; no bounds
        // check is made here.
        ToolbarElementState tse = tses.get(sortIndex);
        // Each sort option's data holds the sort property identifier as a String.
        sortProp= (String)tse.getData();
        sortLabel = tse.getLabel();
      }
    }
    setCurrentSortLabel(sortLabel);
    setCurrentSortDirection(sortDir);
    setCurrentSortProperty(sortProp);
    
    String taxonomy = null;
    if (pSortMenuState.getTaxonomyOptionsState() != null) {
      int taxonomyIndex = pSortMenuState.getTaxonomyOptionsState().getCurrentTaxonomyIndex();
      List<ToolbarElementState> taxonomyList = pSortMenuState.getTaxonomyOptionsState().getTaxonomyOptionStates();
      // An index outside the list leaves the taxonomy null, and that null is still passed to
      // setTaxonomy.
      if (taxonomyList != null && taxonomyList.size() > taxonomyIndex) {
        taxonomy = (String)taxonomyList.get(taxonomyIndex).getData();
      }
    }
    setTaxonomy(taxonomy);
    
    // Without a filter options state, the filter selection the family already had is kept
    // unchanged.
    if (pSortMenuState.getFilterOptionsState() != null)
    {
        List<Integer> filterIxs = null;
        List<String> currentFilterIds = new ArrayList();
        if (pSortMenuState.getFilterOptionsState() != null)
          filterIxs = pSortMenuState.getFilterOptionsState().getCurrentFilterIndices();
        // A null or empty list of indices clears the filter. If there are indices but the option
        // list is null, the previous filter is kept.
        if (filterIxs != null && filterIxs.size() != 0) {
          List<ToolbarElementState> filterTSEs = pSortMenuState.getFilterOptionsState().getFilterOptionStates();
          if (filterIxs != null  && filterTSEs != null) {
            for (Integer filterIx : filterIxs) {
               ToolbarElementState tse = filterTSEs.get(filterIx);
               currentFilterIds.add(tse.getId());
            }
          }
          // only the first filter id is used
          if ((currentFilterIds != null) && (currentFilterIds.size() > 0)) {
            setCurrentFilterId(currentFilterIds.get(0));
          }
        }
        else { // no filter
          setCurrentFilterId(null);
        }
    }
  }
  
  
  ToolbarManager mToolbarManager = null;
  boolean mToolbarManagerRetrieved = false;
  
  public ToolbarManager getToolbarManager() 
  {
    // The retrieved flag caches a null result too, so the configuration is consulted only once. A
    // configuration set after that first call is never used.
    if ((mToolbarManager == null) && (!mToolbarManagerRetrieved)) {
      ToolbarConfiguration toolbarConfig = getToolbarConfiguration();
      mToolbarManager = (toolbarConfig == null) ? null :
        (ToolbarManager)toolbarConfig.getConfiguration();
      mToolbarManagerRetrieved = true;
    }
    return mToolbarManager;
  }

}
