package atg.remote.assetmanager.find.model;

import atg.remote.assetmanager.selector.model.AssetNavigatorState;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Configuration for the Find action.
 */
public class FindConfigurationState extends AssetNavigatorState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindConfigurationState.java#2 $$Change: 651448 $";

  /**
   * False until set.
   */
  private boolean mMultiSiteSupported;

  /**
   * Determines if the configuration supports the concept of multiple sites.
   * 
   * @return true if the configuration supports the concept of multiple sites
   */
  public boolean isMultiSiteSupported() {
    return mMultiSiteSupported;
  }

  /**
   * Sets whether the configuration supports the concept of multiple sites.
   * 
   * @param pMultiSiteSupported
   *          set whether the configuration supports multiple sites
   */
  public void setMultiSiteSupported(boolean pMultiSiteSupported) {
    mMultiSiteSupported = pMultiSiteSupported;
  }

  /** The list of Asset Families. */
  private List<AssetFamilyState> mAssetFamilies;

  /**
   * Gets the asset families configured for the find action.
   * 
   * @return the asset families configured for the find action
   */
  public List<AssetFamilyState> getAssetFamilies() {
    return mAssetFamilies;
  }

  /**
   * Sets the asset families configured for the find action.
   * 
   * @param pAssetFamilies
   *          The list of Asset Families to set
   */
  public void setAssetFamilies(List<AssetFamilyState> pAssetFamilies) {
    // Stored by reference, so the list and its AssetFamilyState entries are shared with the
    // caller.
    mAssetFamilies = pAssetFamilies;
  }

  /** The ID of the default Asset Family Type. */
  private String mDefaultAssetFamilyId = null;

  /**
   * Returns the default asset family type Id.
   * 
   * @return the default asset family type ID
   */
  public String getDefaultAssetFamilyId() {
    return mDefaultAssetFamilyId;
  }

  /**
   * Sets the default asset family type Id.
   * 
   * @param pDefaultAssetFamilyId
   *          The ID of the default asset family type to set
   */
  public void setDefaultAssetFamilyId(String pDefaultAssetFamilyId) {
    // Not checked against getAssetFamilies(). The ID may name no family, or be null, which is the
    // initial value.
    mDefaultAssetFamilyId = pDefaultAssetFamilyId;
  }

  /** Whether to display the default query text. */
  private boolean mDefaultQueryTextEnabled;

  /**
   * Indicates whether default query text is enabled.
   * 
   * @return true if default query text is enabled, otherwise false
   */
  public boolean isDefaultQueryTextEnabled() {
    return mDefaultQueryTextEnabled;
  }

  /**
   * Sets whether to enable or disable the default query text.
   * 
   * @param pDefaultQueryTextEnabled
   *          if true enable default query text, otherwise not
   */
  public void setDefaultQueryTextEnabled(boolean pDefaultQueryTextEnabled) {
    // This flag is separate from the one with the same name on each AssetFamilyState; setting one
    // does not change the other.
    mDefaultQueryTextEnabled = pDefaultQueryTextEnabled;
  }

  /** The default query text prompt. */
  private String mDefaultQueryTextPrompt;

  /**
   * Gets the query text prompt.
   * 
   * @return the query text prompt.
   */
  public String getDefaultQueryTextPrompt() {
    return mDefaultQueryTextPrompt;
  }

  /**
   * Sets the query text prompt.
   * 
   * @param pDefaultQueryTextPrompt
   *          The query text prompt to set
   */
  public void setDefaultQueryTextPrompt(String pDefaultQueryTextPrompt) {
    mDefaultQueryTextPrompt = pDefaultQueryTextPrompt;
  }

  /** Whether to enable filter-as-you-type. */
  private boolean mFilterAsYouTypeEnabled;

  /**
   * Gets whether to enable or disable filter as you type.
   * 
   * @return the mFilterAsYouTypeEnabled
   */
  public boolean isFilterAsYouTypeEnabled() {
    return mFilterAsYouTypeEnabled;
  }

  /**
   * Sets whether to enable or disable filter as you type.
   * 
   * @param pFilterAsYouTypeEnabled
   *          the mFilterAsYouTypeEnabled to set
   */
  public void setFilterAsYouTypeEnabled(boolean pFilterAsYouTypeEnabled) {
    // Separate from the flag with the same name on each AssetFamilyState; setting one does not
    // change the other.
    mFilterAsYouTypeEnabled = pFilterAsYouTypeEnabled;
  }

  /** The filter text prompt. */
  private String mFilterAsYouTypePrompt;

  /**
   * Returns the filter text prompt.
   * 
   * @return the filter text prompt
   */
  public String getFilterAsYouTypePrompt() {
    return mFilterAsYouTypePrompt;
  }

  /**
   * Sets the filter text prompt.
   * 
   * @param pFilterAsYouTypePrompt
   *          The filter text prompt to set
   */
  public void setFilterAsYouTypePrompt(String pFilterAsYouTypePrompt) {
    mFilterAsYouTypePrompt = pFilterAsYouTypePrompt;
  }

  /**
   * The default search criteria.
   */
  private List<FindCriterionState> mDefaultCriteria;

  /**
   * Gets the default criteria of the find action.
   * 
   * @return the default criteria
   */
  public List<FindCriterionState> getDefaultCriteria() {
    return mDefaultCriteria;
  }

  /**
   * Sets the default criteria of the find action. The list is kept as given, not copied.
   */
  public void setDefaultCriteria(List<FindCriterionState> pDefaultCriteria) {
    this.mDefaultCriteria = pDefaultCriteria;
  }

  /** Result list configuration. */
  private ResultListConfigurationState mResultListConfiguration;

  /**
   * Returns the ResultListConfigurationState of the find action.
   * 
   * @return the ResultListConfigurationState of the find action
   */
  public ResultListConfigurationState getResultListConfiguration() {
    return mResultListConfiguration;
  }

  /**
   * Sets the resultlist configuration.
   * 
   * @param pResultList
   *          The resultlist configuration to set
   */
  public void setResultListConfiguration(ResultListConfigurationState pResultList) {
    mResultListConfiguration = pResultList;
  }

  /** This is the list of product-specific properties. */
  private Map<String, Object> mProperties = new HashMap<String, Object>();

  /**
   * Sets the map of product-specific properties.
   * 
   * @param pProperties
   */
  public void setProperties(Map<String, Object> pProperties) {
    // Replaces the map outright. Passing null leaves getProperties() returning null rather than
    // the empty map created at construction.
    mProperties = pProperties;
  }

  /**
   * This method returns a <code>Map</code> of the properties set on this object.
   * 
   * @return the <code>Map</code> of properties contained in this object
   */
  public Map<String, Object> getProperties() {
    // Returns the live map, so entries a caller puts into it are stored on this object.
    return mProperties;
  }

}
