package atg.remote.assetmanager.find.model;

import atg.remote.assetmanager.toolbar.service.filters.Filter;

import java.util.List;

/** Holds the query options of a find. */
public class FindQueryOptionState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindQueryOptionState.java#2 $$Change: 651448 $";

  /** The selected asset type. */
  private SearchableTypeState mAssetType;

  /**
   * Gets the asset type.
   *
   * @return the asset type.
   */
  public SearchableTypeState getAssetType() {
    return mAssetType;
  }

  /**
   * Sets the asset type.
   *
   * @param pAssetType The asset type to set
   */
  public void setAssetType(SearchableTypeState pAssetType) {
    // Held by reference and shared with whoever set it. toString() reads its repository path and
    // item type.
    mAssetType = pAssetType;
  }

  /** The selected site filter type. */
  private String mSiteFilterType;

  /**
   * Gets the site filter type.
   *
   * @return the site filter type.
   */
  public String getSiteFilterType() {
    return mSiteFilterType;
  }

  /**
   * Sets the site filter type.
   *
   * @param pSiteFilterType The site filter type to set
   */
  public void setSiteFilterType(String pSiteFilterType) {
    // Kept as free text, not as a FindSiteFilterType. Nothing here checks that it matches one of
    // that enum's values.
    mSiteFilterType = pSiteFilterType;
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
   * @param pSelectedSites The selected site's to set
   */
  public void setSelectedSites(List<FindAssetState> pSelectedSites) {
    // These sites are separate from the list held by FindState; setting one does not change the
    // other.
    mSelectedSites = pSelectedSites;
  }

  /** The menu filter. */
  private Filter mMenuFilter;

  /**
   * Returns the menu filter.
   *
   * @return the menu filter.
   */
  public Filter getMenuFilter() {
    return mMenuFilter;
  }

  /**
   * Sets the menu filter.
   *
   * @param pMenuFilter The menu filter to set
   */
  public void setMenuFilter(Filter pMenuFilter) {
    mMenuFilter = pMenuFilter;
  }

  /** Filter as you type text. */
  private String mFilterAsYouTypeText;

  /**
   * Returns the filter as you type text.
   *
   * @return the filter as you type text
   */
  public String getFilterAsYouTypeText() {
    return mFilterAsYouTypeText;
  }

  /**
   * Sets the filter text.
   *
   * @param pFilterAsYouTypeText The filter text
   */
  public void setFilterAsYouTypeText(String pFilterAsYouTypeText) {
    mFilterAsYouTypeText = pFilterAsYouTypeText;
  }

  /** The default query text. */
  private String mDefaultQueryText;

  /**
   * Returns the default query text.
   *
   * @return the default query text
   */
  public String getDefaultQueryText() {
    return mDefaultQueryText;
  }

  /**
   * Sets the query text.
   *
   * @param pDefaultQueryText The query text
   */
  public void setDefaultQueryText(String pDefaultQueryText) {
    mDefaultQueryText = pDefaultQueryText;
  }

  /** Whether all criteria must match in order for an item to be returned or not. */
  private boolean mMatchAllCriteria;

  /**
   * Gets the match all criteria.
   *
   * @return the matchAllCriteria.
   */
  public boolean isMatchAllCriteria() {
    return mMatchAllCriteria;
  }

  /**
   * Sets the match all criteria.
   *
   * @param pMatchAllCriteria The matchAllCriteria to set
   */
  public void setMatchAllCriteria(boolean pMatchAllCriteria) {
    // False until set.
    mMatchAllCriteria = pMatchAllCriteria;
  }

  /** The starting result number of this page. */
  private int mStartingIndex;

  /**
   * Gets the starting index for the paging.
   *
   * @return the startingIndex.
   */
  public int getStartingIndex() {
    return mStartingIndex;
  }

  /**
   * Sets the starting index for the paging.
   *
   * @param pStartingIndex The startingIndex to set
   */
  public void setStartingIndex(int pStartingIndex) {
    // Zero until set. No range check is made.
    mStartingIndex = pStartingIndex;
  }

  /** The maximum number of results that are returned at one time. */
  private int mPageSize = -1;

  /**
   * Gets the page size for the paging.
   *
   * @return the page size.
   */
  public int getPageSize() {
    return mPageSize;
  }

  /**
   * Sets the page size for paging.
   *
   * @param pPageSize The page size.
   */
  public void setPageSize(int pPageSize) {
    // The initial -1 is kept until a page size is set. No range check is made on the new value.
    mPageSize = pPageSize;
  }

  /**
   * Returns the String representation of the related object.
   *
   * @return the String representation of the related object
   */
  public String toString(String pIndent) {
    // Builds tag-like text. Each field is appended as is, so a null value appears as the text
    // null. Each selected site is written through FindAssetState.toString() inside its own
    // selectedSite element, and none are written when the list is null.
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent);
    buf.append("<");
    buf.append("FindQueryOptions");
    buf.append(" ");
    buf.append("startingIndex");
    buf.append("=\"");
    buf.append(mStartingIndex);
    buf.append("\"");
    buf.append(" ");
    buf.append("pageSize");
    buf.append("=\"");
    buf.append(mPageSize);
    buf.append("\"");
    buf.append(" ");
    buf.append("matchAll");
    buf.append("=\"");
    buf.append(mMatchAllCriteria);
    buf.append("\"");

    buf.append(">");
    // Site.
    buf.append("<siteFilterType>");
    buf.append(mSiteFilterType);
    buf.append("</siteFilterType>");
    if (mSelectedSites != null) {
      for (int i = 0; i < mSelectedSites.size(); i++) {
        buf.append("<selectedSite>");
        buf.append(mSelectedSites.get(i));
        buf.append("</selectedSite>");
      }
    }

    buf.append("<filterText>");
    buf.append(mFilterAsYouTypeText);
    buf.append("</filterText>");

    buf.append("<defaultQueryText>");
    buf.append(mDefaultQueryText);
    buf.append("</defaultQueryText>");

    buf.append("<assetType>");
    if (mAssetType != null) {
      // The asset type is written as path:itemType, so path /repo/Catalog with item type product
      // gives /repo/Catalog:product. A null asset type leaves the element empty.
      buf.append(mAssetType.getRepositoryPath()).append(":").append(mAssetType.getRepositoryItemType());
    }
    buf.append("</assetType>");
    buf.append("</findQueryOptions>");
    return buf.toString();
  }

  /**
   * @inheritDoc
   */
  @Override
  public String toString() {
    return toString("");
  }

}
