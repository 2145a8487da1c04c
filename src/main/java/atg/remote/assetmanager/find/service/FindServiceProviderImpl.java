package atg.remote.assetmanager.find.service;

import atg.core.i18n.MultiBundleFormatter;
import atg.multisite.SiteManager;
import atg.nucleus.GenericService;
import atg.nucleus.Nucleus;
import atg.remote.assetmanager.find.beans.AssetFamily;
import atg.remote.assetmanager.find.beans.FindConfiguration;
import atg.remote.assetmanager.find.beans.FindCriterion;
import atg.remote.assetmanager.find.beans.FindFlexExpressionEditor;
import atg.remote.assetmanager.find.model.AssetFamilyState;
import atg.remote.assetmanager.find.model.FindCriterionState;
import atg.remote.assetmanager.find.model.FindExpressionEditorState;
import atg.remote.assetmanager.find.model.ResultListConfigurationState;
import atg.remote.assetmanager.find.model.SearchableTypeState;
import atg.remote.assetmanager.toolbar.service.ToolbarContingent;
import atg.service.dynamo.LangLicense;
import atg.web.service.IconRegistry;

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
 * Base implementation of a <code>FindServiceProvider</code> that builds its asset family
 * and searchable type caches from a <code>FindConfiguration</code> supplied by a subclass.
 * 
 * @see FindServiceProvider
 * 
 */
public abstract class FindServiceProviderImpl extends GenericService implements FindServiceProvider, ToolbarContingent {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/FindServiceProviderImpl.java#2 $$Change: 651448 $";

	private static final String MY_RESOURCE_NAME = "atg.remote.assetmanager.Resources";
	private static ResourceBundle sResourceBundle = ResourceBundle.getBundle(MY_RESOURCE_NAME, LangLicense.getLicensedDefault());
	
	protected MultiBundleFormatter mFormatter = null;

  /**
   * The FindConfiguration
   */
  protected FindConfiguration mFindConfiguration = null;
  
  protected List<AssetFamilyState> mAssetFamilies = new ArrayList<AssetFamilyState>();
  private Map<String, SearchableTypeState> mAssetTypeMap = new HashMap<String, SearchableTypeState>();
  private Map<String, String> mAssetToFamilyMap = new HashMap<String, String>();
  List<FindExpressionEditorState> mAdvancedCriteria = new ArrayList<FindExpressionEditorState>();
  
  public FindFlexExpressionModel getExpressionModel() {
    return mExpressionModel;
  }

  public void setExpressionModel(FindFlexExpressionModel pExpressionModel) {
    mExpressionModel = pExpressionModel;
  }

  private FindFlexExpressionModel mExpressionModel = null;

	protected IconRegistry mIconRegistry = null;

  public IconRegistry getIconRegistry() {
  	return this.mIconRegistry;
  }

  public void setIconRegistry(IconRegistry pIconRegistry) {
  	this.mIconRegistry = pIconRegistry;
  }
  
  // Whether Site support is enabled
  private boolean mMultisiteEnabled;
  
  // Service which manages sites
  private SiteManager mSiteManager;

  public boolean isMultisiteEnabled() {
    // The site manager is consulted only when the local flag is true, so a provider with the flag
    // off needs no site manager.
    return mMultisiteEnabled && getSiteManager().isMultisiteEnabled();
  }

  public void setMultisiteEnabled(boolean pSiteEnabled) {
    mMultisiteEnabled = pSiteEnabled;
  }
  
  /**
   * @return the service which manages sites
   */
  public SiteManager getSiteManager() {
    return mSiteManager;
  }

  /**
   * @param pSiteManager the service which manages sites to set
   */
  public void setSiteManager(SiteManager pSiteManager) {
    mSiteManager = pSiteManager;
  }

	public MultiBundleFormatter getResourceFormatter() {
  	// The formatter is resolved lazily through the global Nucleus, using the path named in the
  	// configuration. The configuration must therefore already be set. A null result is not cached,
  	// so resolution is retried on every call until it succeeds.
  	if(mFormatter == null) {
  		String formatterPath = getConfiguration().getResourceFormatter();
  		mFormatter = (MultiBundleFormatter)Nucleus.getGlobalNucleus().resolveName(formatterPath);
  	}
  	return this.mFormatter;
  }
  
	/**
	 * @see atg.remote.assetmanager.find.service.FindServiceProvider#getFullyQualifiedTypes()
	 */
	public Collection<String> getFullyQualifiedTypes() throws FindException {
	  // Families must be cached before types, because the type maps are built only from the cached
	  // families.
	  if(mAssetFamilies.isEmpty()) {
	    buildAssetFamilyCache();
	  }
	  if(mAssetTypeMap.isEmpty()) {
	    buildAssetTypeCaches();
	  }
		
		// A set is used, so a type listed by more than one family is reported once. The order of
		// the result is not kept.
		Set<String> s = new HashSet<String>();
		
    for(AssetFamilyState af : mAssetFamilies) {
      List<SearchableTypeState> types = af.getSearchableTypes();
      // Families with no searchable types are skipped rather than failing.
      if(types != null) {
        for(SearchableTypeState sType : types) {
          String assetTypeFullTypeName = FindUtils.getAssetFullTypeName(sType.getRepositoryPath(), sType.getRepositoryItemType(), false);
          s.add(assetTypeFullTypeName);
        }
      }
    }
		
		return s;
	}

  /**
   * @return Returns the configuration.
   */
  public FindConfiguration getConfiguration() {
    return this.mFindConfiguration;
  }

	/**
   * @return Returns ResultListConfigurationState associated with this Service Provider
   */
  public ResultListConfigurationState getResultListConfiguration() {
    return FindUtils.convertResultListToState(getResourceFormatter(), getConfiguration().getResultList());
  }

  /**
	 * @see atg.remote.assetmanager.find.service.FindServiceProvider#getSearchableType(String)
	 */
	public SearchableTypeState getSearchableType(String pAssetTypeId)
	{
	  if(pAssetTypeId == null) return null;
	  // A miss rebuilds both type maps from the family list, loading the families first if none
	  // are cached. An unknown id repeats this rebuild on every call and still returns null.
	  if(!mAssetTypeMap.containsKey(pAssetTypeId)) {
	    buildAssetTypeCaches();
	  }
	  return mAssetTypeMap.get(pAssetTypeId);
	}
	
	/**
	 * @see atg.remote.assetmanager.find.service.FindServiceProvider#getAssetFamily(java.lang.String)
	 */
	public AssetFamilyState getAssetFamily(String pFamilyId) throws FindException {
	  if(pFamilyId == null) return null;
	  // The lookup is a linear scan in configuration order, and the first family with a matching
	  // id wins.
	  if(mAssetFamilies.isEmpty()) {
      buildAssetFamilyCache();
    }
	  for(AssetFamilyState af : mAssetFamilies) {
	    if(af.getId().equals(pFamilyId)) return af;
	  }
	  
	  return null;
	}

	/**
	 * Iterates across the configuration object and creates the local asset family 
	 * cache objects and populates each asset family with its associated searchable types.
	 */
	protected void buildAssetFamilyCache() {
	  // The list is cleared first, so calling this again replaces the families instead of
	  // appending duplicates.
	  mAssetFamilies.clear();
	  AssetFamily[] mFamilies = getConfiguration().getAssetFamilies();
	  for(int i=0; i < mFamilies.length; i++) {
	    AssetFamily fam = mFamilies[i];

	    AssetFamilyState famState = FindUtils.convertAssetFamilyToState(getResourceFormatter(),fam);
	    
	    mAssetFamilies.add(famState);
	  }
	}

	/**
	 * Iterates across the cached asset families and creates the local asset type
	 * to family mapping and the asset type map.  Each search type will be stored in both 
	 * structures.
	 */
	protected void buildAssetTypeCaches() {
	  // Both maps are cleared and filled together, so they always hold the same keys. If a type id
	  // appears in several families, the family iterated last owns it in both maps. The families
	  // are loaded first if none are cached.
	  if(mAssetFamilies.isEmpty()) {
	    buildAssetFamilyCache();
	  }
	  mAssetToFamilyMap.clear();
	  mAssetTypeMap.clear();
	  for(AssetFamilyState family : mAssetFamilies) {
	    List<SearchableTypeState> types = family.getSearchableTypes();
	    if(types == null) continue;
	    Iterator<SearchableTypeState> typeIter = types.iterator();
	    while(typeIter.hasNext()) {
	      SearchableTypeState type = typeIter.next();
	      mAssetToFamilyMap.put(type.getId(), family.getId());
	      mAssetTypeMap.put(type.getId(), type);
	    }
	  }
	}
	
	/**
	 * @see atg.remote.assetmanager.find.service.FindServiceProvider#getAssetFamilyForAssetType(java.lang.String, java.lang.String)
	 */
	public AssetFamilyState getAssetFamilyForAssetType(String pRepositoryPath, String pItemType)
			throws FindException {
		
		return null;
	}

	public AssetFamilyState getAssetFamilyForAssetType(String pAssetURL)
			throws FindException {
		
		return null;
	}

	/**
	 * @see atg.remote.assetmanager.find.service.FindServiceProvider#getAssetFamilyForAssetTypeId(java.lang.String)
	 */
	public AssetFamilyState getAssetFamilyForAssetTypeId(String pAssetTypeId)
			throws FindException {
	  
	  if(!mAssetToFamilyMap.containsKey(pAssetTypeId)) {
	    buildAssetTypeCaches();
	  }
	  
	  // A type id absent after the rebuild yields a null family id, which getAssetFamily turns
	  // into a null result.
	  String familyId = mAssetToFamilyMap.get(pAssetTypeId);
	  
	  return getAssetFamily(familyId);
	}

  /**
   * @see atg.remote.assetmanager.find.service.FindServiceProvider#getSearchableAssetFamilies()
   */
  public List<AssetFamilyState> getSearchableAssetFamilies()
  {
    // The result is a new list, so callers may modify it without touching the cache.
    List<AssetFamilyState> retVal = new ArrayList<AssetFamilyState>();
    if(mAssetFamilies.isEmpty()) {
        buildAssetFamilyCache();
    }
    retVal.addAll(mAssetFamilies);
    return retVal;
  }
  
  /**
   * @param pFamilyId the id of the Asset family
   * @return list of SearchableTypeState contained in Asset Family
   * @throws FindException
   */
  public List<SearchableTypeState> getSearchableTypes(String pFamilyId) throws FindException {
    AssetFamilyState af = getAssetFamily(pFamilyId);
    
    // Returns null when the family id is null or unknown.
    if(af != null) {
      return af.getSearchableTypes();
    }
    return null;
  }

  /**
   * @return a {@link FindCriterionState} object as defined in the find configuration file.
   */
  public FindCriterionState getFindCriterionConfiguration() {
    FindCriterionState retVal = null;
    FindCriterion c = getConfiguration().getCriterion();
    // The cast makes the compiler choose the FindFlexExpressionEditor overload of
    // convertFindCriterionToState. All other criteria go to the general overload.
    if(c instanceof FindFlexExpressionEditor) {
      FindFlexExpressionEditor cExprEditor = (FindFlexExpressionEditor)c;
      retVal = FindUtils.convertFindCriterionToState(cExprEditor);
    } else {
      retVal = FindUtils.convertFindCriterionToState(c);
    }
    return retVal;
  }
}
