package atg.remote.assetmanager.find.service;

import atg.remote.assetmanager.find.model.AssetFamilyState;
import atg.remote.assetmanager.find.model.FindCriterionState;
import atg.remote.assetmanager.find.model.ResultListConfigurationState;
import atg.web.service.IconRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Combines several find configuration contexts and maps each asset family to the
 * context it came from.
 * 
 * 
 */
public class MergedFindConfiguration {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/service/MergedFindConfiguration.java#2 $$Change: 651448 $";

  private Map<String, FindConfigurationContext> mConfigurations = new HashMap<String, FindConfigurationContext>(4);
  private List<AssetFamilyState> mAssetFamilies = new ArrayList<AssetFamilyState>();
  private Map<String, String> mFamilyConfigurationMap = new HashMap<String, String>();
  
  
  /**
   * @return Returns the multiSiteSupported.
   */
  public boolean isMultiSiteSupported() {
    return mMultiSiteSupported;
  }

  /**
   * This is to enable/disable multisite support of Find
   * 
   * @param pMultiSiteSupported
   *          The multiSiteSupported to set.
   */
  public void setMultiSiteSupported(boolean pMultiSiteSupported) {
    this.mMultiSiteSupported = pMultiSiteSupported;
  }

  private boolean mMultiSiteSupported;

  /**
   * @return Returns the defaultQueryTextEnabled
   */
  public boolean isDefaultQueryTextEnabled() {
    return mDefaultQueryTextEnabled;
  }

  /**
   * This is to enable/disable default query text for the find panel
   * 
   * @param pDefaultQueryTextEnabled
   *          The defaultQueryTextEnabled to set.
   */
  public void setDefaultQueryTextEnabled(boolean pDefaultQueryTextEnabled) {
    this.mDefaultQueryTextEnabled = pDefaultQueryTextEnabled;
  }

  private boolean mDefaultQueryTextEnabled;

  /**
   * @return Returns the filterAsYouTypeEnabled
   */
  public boolean isFilterAsYouTypeEnabled() {
    return mFilterAsYouTypeEnabled;
  }

  /**
   * This is to enable/disable filter as you type
   * 
   * @param pFilterAsYouTypeEnabled
   *          The filterAsYouTypeEnabled to set.
   */
  public void setFilterAsYouTypeEnabled(boolean pFilterAsYouTypeEnabled) {
    this.mFilterAsYouTypeEnabled = pFilterAsYouTypeEnabled;
  }

  private boolean mFilterAsYouTypeEnabled;
  private String mDefaultAssetFamilyId = null;

  /**
   * @param pDefaultAssetFamilyId the default asset family id to set
   */
  public void setDefaultAssetFamilyId(String pDefaultAssetFamilyId) {
    mDefaultAssetFamilyId = pDefaultAssetFamilyId;
  }
  /**
   * @param mFamilyId the asset family id to retrieve the prompt
   * @return default query text prompt
   */
  public String getDefaultQueryTextPrompt(String mFamilyId) {
    // Every per-family lookup goes from the family id to a context id, then to the context. It
    // returns null if the family was never added or its context is missing.
    String contextId = mFamilyConfigurationMap.get(mFamilyId);
    if(contextId != null) {
      FindConfigurationContext fcc = mConfigurations.get(contextId);
      if(fcc != null) return fcc.getConfiguration().getDefaultQueryTextPrompt();
    }
    return null;
  }

  /**
   * @param mFamilyId the asset family id to retrieve the prompt
   * @return filter as you type prompt
   */
  public String getFilterAsYouTypePrompt(String mFamilyId) {
    String contextId = mFamilyConfigurationMap.get(mFamilyId);
    if(contextId != null) {
      FindConfigurationContext fcc = mConfigurations.get(contextId);
      if(fcc != null) return fcc.getConfiguration().getFilterAsYouTypePrompt();
    }
    return null;
  }

  /**
   * @param mFamilyId the asset family id to retrieve criteria
   * @return default criteria
   */
  public List<FindCriterionState> getDefaultCriteria(String mFamilyId) {
    String contextId = mFamilyConfigurationMap.get(mFamilyId);
    if(contextId != null) {
      FindConfigurationContext fcc = mConfigurations.get(contextId);
      if(fcc != null) return fcc.getConfiguration().getDefaultCriteria();
    }
    return null;
  }

  /**
   * Find the configured ResultListConfiguration
   * 
   * @param mFamilyId the asset family id to retrieve the ResultList
   * @return ResultListConfigurationState
   */
  public ResultListConfigurationState getResultListConfiguration(String mFamilyId) {
    String contextId = mFamilyConfigurationMap.get(mFamilyId);
    if(contextId != null) {
      FindConfigurationContext fcc = mConfigurations.get(contextId);
      if(fcc != null) return fcc.getConfiguration().getResultListConfiguration();
    }
    return null;
  }

  /**
   * Find the configured FindExpressionModel
   * 
   * @param mFamilyId the asset family id to retrieve the expression model
   * @return FindFlexExpressionModel
   */
  public FindFlexExpressionModel getExpressionModel(String mFamilyId) {
    String contextId = mFamilyConfigurationMap.get(mFamilyId);
    if(contextId != null) {
      FindConfigurationContext fcc = mConfigurations.get(contextId);
      if(fcc != null) return fcc.getExpressionModel();
    }
    return null;
  }

  /**
   * Find the configured IconRegistry
   * 
   * @param mFamilyId the asset family id to retrieve the icon registry
   * @return IconRegistry
   */
  public IconRegistry getIconRegistry(String mFamilyId) {
    String contextId = mFamilyConfigurationMap.get(mFamilyId);
    if(contextId != null) {
      FindConfigurationContext fcc = mConfigurations.get(contextId);
      if(fcc != null) return fcc.getIconRegistry();
    }
    return null;
  }

  /**
   * Find the configured FindServiceProvider
   * 
   * @param mFamilyId the asset family id to retrieve the service provider
   * @return FindServiceProvider
   */
  public FindServiceProvider getFindServiceProvider(String mFamilyId) {
    String contextId = mFamilyConfigurationMap.get(mFamilyId);
    if(contextId != null) {
      FindConfigurationContext fcc = mConfigurations.get(contextId);
      if(fcc != null) return fcc.getServiceProvider();
    }
    return null;
  }
  
  /**
   * @return default asset family id
   */
  public String getDefaultAssetFamilyId() {
    // If the configured default is not among the families, the first added family becomes the
    // default and is stored. For example, with a default of "x" and families [a, b], this call and
    // all later calls return "a". A null default stays null, and with no families the configured
    // value is returned unchecked.
    String defaultAssetFamily = mDefaultAssetFamilyId;
    
    Collection<AssetFamilyState> assetFamilies = getAssetFamilies();
    
    if (assetFamilies != null && !assetFamilies.isEmpty() && defaultAssetFamily != null) {
      boolean found = false;
      for (AssetFamilyState assetFamily : assetFamilies) {
        if (defaultAssetFamily.equals(assetFamily.getId())) {
          found = true;
          break;
        }
      }
      
      if (found == false) {
        defaultAssetFamily = assetFamilies.iterator().next().getId();
        mDefaultAssetFamilyId =  defaultAssetFamily;
      }
    }
    return mDefaultAssetFamilyId;
  }

  public void add(FindConfigurationContext fcc)
  {
    // A null context, or one without a context id, is ignored without error.
    if(fcc == null) return;
    if(mConfigurations == null) {
      mConfigurations = new HashMap<String, FindConfigurationContext>(4);
    }
    String contextId = fcc.getContextId();
    if(contextId == null) return;
    
    // The first context registered under an id wins, and later contexts with the same id are
    // dropped.
    if(!mConfigurations.containsKey(fcc.getContextId())) mConfigurations.put(fcc.getContextId(), fcc);
  }

  public FindConfigurationContext get(String pContextId) {
    if(pContextId == null) return null;
    return mConfigurations.get(pContextId);
  }
  
  public boolean contains(String pContextId) {
    if(pContextId == null) return false;
    return mConfigurations.containsKey(pContextId);
  }
  
  public Collection<FindConfigurationContext> getConfigurations() {
    // This is a read-only view that still reflects contexts added later.
    return Collections.unmodifiableCollection(mConfigurations.values());
  }

  public List<AssetFamilyState> getAssetFamilies() {
    // The live list is returned, in the order families were added.
    return mAssetFamilies;
  }

  public boolean containsFamily(String pFamilyId) {
    for(AssetFamilyState af : mAssetFamilies) {
      // A null id matches no family and returns false.
      if(af.getId().equals(pFamilyId)) {
        return true;
      }
    }
    
    return false;
  }

  /**
   * @param pStateFamily
   */
  public void addFamily(AssetFamilyState pStateFamily, FindConfigurationContext pContext) {
    // pContext must be non-null. If another context already holds its id, the family still maps to
    // that id, so lookups reach the context registered first.
    add(pContext);
    
    mAssetFamilies.add(pStateFamily);
    
    // Adding a family id a second time appends the family again and repoints the id to the newer
    // context id.
    mFamilyConfigurationMap.put(pStateFamily.getId(), pContext.getContextId());
    
  }
}
