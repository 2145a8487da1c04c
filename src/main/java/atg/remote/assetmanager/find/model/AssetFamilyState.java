package atg.remote.assetmanager.find.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the state of an asset family.
 */
public class AssetFamilyState {
  /**
   * All fields are plain references with no validation. Null is accepted everywhere, and lists are
   * kept exactly as passed.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/AssetFamilyState.java#2 $$Change: 651448 $";

  /**
   * The Asset Family ID.
   */
  private String mId;

  /**
   * Returns the Asset Family ID.
   * 
   * @return the ID of the Asset Family
   */
  public String getId() {
    return mId;
  }

  /**
   * Sets the Asset Family ID.
   * 
   * @param pId
   *          The Asset Family ID to set
   */
  public void setId(String pId) {
    mId = pId;
  }

  /**
   * The Asset Family Display Name. This is used to customize the label of the
   * Asset Family choose on the find interface.
   */
  private String mDisplayName;

  /**
   * Returns the Asset Family Display Name.
   * 
   * @return the display name of the Asset Family
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * Sets the Asset Family display name.
   * 
   * @param pDisplayName
   *          The Asset Family display name to set
   */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  /**
   * Enables / disables the asset family specific message.
   */
  private boolean mDefaultQueryTextEnabled;

  /**
   * Indicates whether it is enabled to display default query text.
   * 
   * @return true if it is enabled, otherwise false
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
    mDefaultQueryTextEnabled = pDefaultQueryTextEnabled;
  }

  /**
   * Enables / disables the filter text.
   */
  private boolean mFilterAsYouTypeEnabled;

  /**
   * Indicates whether it is enabled to display the filter text.
   * 
   * @return true if it is enabled, otherwise false
   */
  public boolean isFilterAsYouTypeEnabled() {
    return mFilterAsYouTypeEnabled;
  }

  /**
   * Sets whether to enable or disable the filter text for the AssetFamily.
   * 
   * @param pFilterAsYouTypeEnabled
   *          to display the filter or not
   */
  public void setFilterAsYouTypeEnabled(boolean pFilterAsYouTypeEnabled) {
    mFilterAsYouTypeEnabled = pFilterAsYouTypeEnabled;
  }

  /**
   * The ID of the default searchable type.
   */
  private String mDefaultSearchableTypeId = null;

  /**
   * Returns the ID of the default searchable type.
   * 
   * @return the ID of the default searchable type
   */
  public String getDefaultSearchableTypeId() {
    return mDefaultSearchableTypeId;
  }

  /**
   * Sets the ID of the default search type.
   * 
   * @param pDefaultSearchableTypeId
   *          the ID of the default searchable type
   */
  public void setDefaultSearchableTypeId(String pDefaultSearchableTypeId) {
    // No check is made that this ID names an entry in the searchable types list. Null is the
    // initial value.
    this.mDefaultSearchableTypeId = pDefaultSearchableTypeId;

  }

  /**
   * A list of SearchableTypeState objects of the AssetFamily.
   */
  private List<SearchableTypeState> mSearchableTypes;

  /**
   * Returns the list of searchable types.
   * 
   * @return the list of searchable types
   */
  public List<SearchableTypeState> getSearchableTypes() {
    return mSearchableTypes;
  }

  /**
   * Sets the list of searchable types.
   * 
   * @param pSearchableTypes
   *          the list of searchable types
   */
  public void setSearchableTypes(List<SearchableTypeState> pSearchableTypes) {
    // The list is stored by reference, not copied. Later changes made by the caller, or through
    // getSearchableTypes(), change this family's state too.
    mSearchableTypes = pSearchableTypes;
  }

  /**
   * Whether sub types are included.
   */
  private boolean mIncludeSubTypes = false;

  /**
   * Indicates whether sub types are included.
   * 
   * @return true if sub types are included, otherwise false
   */
  public boolean isIncludeSubTypes() {
    return mIncludeSubTypes;
  }

  /**
   * Sets whether sub types are included.
   * 
   * @param pIncludeSubTypes
   *          if true include sub types, otherwise not
   */
  public void setIncludeSubTypes(boolean pIncludeSubTypes) {
    mIncludeSubTypes = pIncludeSubTypes;
  }

  /**
   * Enables / disables site filtering.
   */
  private boolean mSiteFilteringEnabled = false;

  /**
   * Indicates whether site filtering is enabled.
   * 
   * @return true if it is enabled, otherwise false
   */
  public boolean isSiteFilteringEnabled() {
    return mSiteFilteringEnabled;
  }

  /**
   * Sets whether to enable or disable site filtering.
   * 
   * @param pSiteFilteringEnabled
   *          if true enable site filtering, otherwise not
   */
  public void setSiteFilteringEnabled(boolean pSiteFilteringEnabled) {
    mSiteFilteringEnabled = pSiteFilteringEnabled;
  }

  /**
   * The ID of the default site filter type.
   */
  private String mDefaultSiteFilterId = null;

  /**
   * Returns the Default site filter type ID.
   * 
   * @return The site filter type ID
   */
  public String getDefaultSiteFilterId() {
    return mDefaultSiteFilterId;
  }

  /**
   * Sets the default site filter type ID.
   * 
   * @param pDefaultSiteFilterId
   *          The default site filter type ID to set
   */
  public void setDefaultSiteFilterId(String pDefaultSiteFilterId) {
    // No check is made that this ID names an entry in the site filters list.
    mDefaultSiteFilterId = pDefaultSiteFilterId;
  }

  /**
   * The list of site filter types for the AssetFamily.
   */
  private List<SiteFilterState> mSiteFilters = null;

  /**
   * Gets the list of filter types.
   * 
   * @return the list of filter types
   */
  public List<SiteFilterState> getSiteFilters() {
    return mSiteFilters;
  }

  /**
   * Sets the list of site filter types for the AssetFamily.
   * 
   * @param pSiteFilters
   *          The list of site filter types of the AssetFamily to set
   */
  public void setSiteFilters(List<SiteFilterState> pSiteFilters) {
    // The list is stored by reference. Null is the initial value and is kept as is, so callers
    // must check before iterating.
    mSiteFilters = pSiteFilters;
  }

  /**
   * Returns a copy of this object.
   */
  @Override
  public AssetFamilyState clone() {
    // Builds the copy by hand instead of calling super.clone(). The class therefore need not
    // implement Cloneable, and no CloneNotSupportedException can arise. Any field added to the
    // class must also be copied here, or the copy will carry that field's default.
    AssetFamilyState retval = new AssetFamilyState();
    retval.mDefaultQueryTextEnabled = mDefaultQueryTextEnabled;
    retval.mDefaultSearchableTypeId = mDefaultSearchableTypeId;
    retval.mDefaultSiteFilterId = mDefaultSiteFilterId;
    retval.mDisplayName = mDisplayName;
    retval.mFilterAsYouTypeEnabled = mFilterAsYouTypeEnabled;
    retval.mId = mId;
    retval.mIncludeSubTypes = mIncludeSubTypes;
    retval.mSiteFilteringEnabled = mSiteFilteringEnabled;
    // Both lists are copied into new ArrayLists, so adding or removing entries in the copy leaves
    // the original untouched. The SiteFilterState and SearchableTypeState elements themselves are
    // shared, and a null list stays null rather than becoming empty.
    retval.mSiteFilters = mSiteFilters == null ? null : new ArrayList<SiteFilterState>(mSiteFilters);
    retval.mSearchableTypes = mSearchableTypes == null ? null : new ArrayList<SearchableTypeState>(
        mSearchableTypes);
    return retval;
  }
}
