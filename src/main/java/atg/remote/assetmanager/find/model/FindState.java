package atg.remote.assetmanager.find.model;

import java.util.List;

/**
 * This class contains the state of this find session.
 */
public class FindState extends FindConfigurationState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindState.java#2 $$Change: 651448 $";

  /** The Find context ID. */
  private String mFindContextId;

  /**
   * Sets the Find context ID.
   * 
   * @param pFindContextId
   *          The Find context ID to set
   */
  public void setFindContextId(String pFindContextId) {
    mFindContextId = pFindContextId;
  }

  /**
   * Gets the find context ID.
   * 
   * @return the find context ID
   */
  public String getFindContextId() {
    return mFindContextId;
  }

  /** The ID of the selected Asset Family. */
  private String mSelectedAssetFamilyId = null;

  /**
   * Gets the selected asset family type Id.
   * 
   * @return the selected asset family type ID
   */

  public String getSelectedAssetFamilyId() {
    return mSelectedAssetFamilyId;
  }

  /**
   * Sets the selected asset family type Id.
   * 
   * @param pSelectedAssetFamilyId
   *          The asset family type Id to set
   */
  public void setSelectedAssetFamilyId(String pSelectedAssetFamilyId) {
    // Not checked against getAssetFamilies(). Null is the initial value.
    this.mSelectedAssetFamilyId = pSelectedAssetFamilyId;
  }

  /** The selected asset type. */
  private String mSelectedAssetTypeId;

  /**
   * Gets the selected asset type id.
   * 
   * @return the selected asset type id
   */
  public String getSelectedAssetTypeId() {
    return mSelectedAssetTypeId;
  }

  /**
   * Sets the selected asset type id.
   * 
   * @param pSelectedAssetTypeId
   *          The asset type id to set
   */
  public void setSelectedAssetTypeId(String pSelectedAssetTypeId) {
    // Not checked against the selected family's searchable types. Null until set.
    this.mSelectedAssetTypeId = pSelectedAssetTypeId;
  }

  /** Whether to filter by site. */
  private boolean mSiteFilteringEnabled;

  /**
   * Indicates whether the filtering using site is enabled.
   * 
   * @return true if the filtering by site is enabled, otherwise false
   */
  public boolean isSiteFilteringEnabled() {
    return mSiteFilteringEnabled;
  }

  /**
   * Sets whether to enable or disable site filter.
   * 
   * @param pSiteFilteringEnabled
   *          if true enable site filtering, otherwise not
   */
  public void setSiteFilteringEnabled(boolean pSiteFilteringEnabled) {
    // Separate from the site filtering flag on each AssetFamilyState; changing either one does not
    // change the other.
    mSiteFilteringEnabled = pSiteFilteringEnabled;
  }

  /** Selected site filter type. */
  private String mSelectedSiteFilterId;

  /**
   * Gets the selected site filterType
   * 
   * @return the selected site filterType
   */
  public String getSelectedSiteFilterId() {
    return mSelectedSiteFilterId;
  }

  /**
   * Sets the selected site filterType.
   * 
   * @param pSelectedSiteFilterId
   *          The selected site filterType to set
   */
  public void setSelectedSiteFilterId(String pSelectedSiteFilterId) {
    // Stored as free text. It is not checked against FindSiteFilterType values or against the
    // family's site filters.
    mSelectedSiteFilterId = pSelectedSiteFilterId;
  }

  /** List of selected site's. */
  private List<FindAssetState> mSelectedSites;

  /**
   * Returns the selected site's.
   * 
   * @return the selected site's.
   */
  public List<FindAssetState> getSelectedSites() {
    return mSelectedSites;
  }

  /**
   * Sets the selected site's.
   * 
   * @param pSelectedSites
   *          The selected site's to set
   */
  public void setSelectedSites(List<FindAssetState> pSelectedSites) {
    // Independent of the selected sites held in getQueryOptions(). The two lists are not kept in
    // step.
    mSelectedSites = pSelectedSites;
  }

  /** List of Find Criterion. */
  private List<FindCriterionState> mCriteria;

  /**
   * Returns the list of criterions of the find action.
   * 
   * @return the list of criterions of the find action
   */
  public List<FindCriterionState> getCriteria() {
    return mCriteria;
  }

  /**
   * Sets the criteria of the find action.
   * 
   * @param pCriteria
   *          The list of criterions to set
   */
  public void setCriteria(List<FindCriterionState> pCriteria) {
    // Distinct from getDefaultCriteria() inherited from FindConfigurationState; setting the
    // criteria here leaves the defaults unchanged. The list is kept by reference.
    mCriteria = pCriteria;
  }

  /** Find Query Options. */
  private FindQueryOptionState mQueryOptions;

  /**
   * Returns the query options.
   * 
   * @return the query options
   */
  public FindQueryOptionState getQueryOptions() {
    return mQueryOptions;
  }

  /**
   * Sets the query options.
   * 
   * @param pQueryOptions
   *          the query options to set
   */
  public void setQueryOptions(FindQueryOptionState pQueryOptions) {
    // Held by reference and null until set.
    mQueryOptions = pQueryOptions;
  }

  /** Search result list page. */
  private SearchResultListPageState mResultListPage;

  /**
   * Returns the search result list page.
   * 
   * @return the search result list page
   */
  public SearchResultListPageState getResultListPage() {
    return mResultListPage;
  }

  /**
   * Sets the search result list page.
   * 
   * @param pResultListPage
   *          The search result list page to set
   */
  public void setResultListPage(SearchResultListPageState pResultListPage) {
    // Held by reference and null until set.
    mResultListPage = pResultListPage;
  }
}
