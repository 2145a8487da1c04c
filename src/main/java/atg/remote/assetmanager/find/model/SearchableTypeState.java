/*
 * Extends FindAssetTypeState with search options for a type: whether default query text, site
 * filtering and filter-as-you-type are on, whether subtypes are excluded, and a result list
 * configuration. Equality is decided by the superclass alone, so these options never make two
 * types unequal.
 */
package atg.remote.assetmanager.find.model;

public class SearchableTypeState
extends FindAssetTypeState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/SearchableTypeState.java#2 $$Change: 651448 $";

  /**
   * This field is package-visible and never changed in this class. Unless other code in the
   * package assigns it, hashCode returns 1 for every instance, which still agrees with equals.
   */
  int mHashCode = 1;

  private boolean mDefaultQueryTextEnabled;

  public boolean isDefaultQueryTextEnabled() {
    return mDefaultQueryTextEnabled;
  }

  public void setDefaultQueryTextEnabled(boolean pDefaultQueryTextEnabled) {
    mDefaultQueryTextEnabled = pDefaultQueryTextEnabled;
  }

  private boolean mExcludeSubTypes;

  public boolean isExcludeSubTypes() {
    return mExcludeSubTypes;
  }

  public void setExcludeSubTypes(boolean pExcludeSubTypes) {
    mExcludeSubTypes = pExcludeSubTypes;
  }

  private boolean mFilterAsYouTypeEnabled;

  public boolean isFilterAsYouTypeEnabled() {
    return mFilterAsYouTypeEnabled;
  }

  public void setFilterAsYouTypeEnabled(boolean pFilterAsYouTypeEnabled) {
    mFilterAsYouTypeEnabled = pFilterAsYouTypeEnabled;
  }

  private boolean mSiteFilteringEnabled = false;

  public boolean isSiteFilteringEnabled() {
    return mSiteFilteringEnabled;
  }

  public void setSiteFilteringEnabled(boolean pSiteFilteringEnabled) {
    mSiteFilteringEnabled = pSiteFilteringEnabled;
  }

  private ResultListConfigurationState mResultListConfiguration;

  public ResultListConfigurationState getResultListConfiguration() {
    return mResultListConfiguration;
  }

  public void setResultListConfiguration(ResultListConfigurationState pResultListConfiguration) {
    mResultListConfiguration = pResultListConfiguration;
  }

  @Override
  public String toString(String pIndent) {
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent);
    buf.append("<SearchableType");
    buf.append(super.toString(pIndent));
    buf.append(" siteFilteringEnabled=\"").append(mSiteFilteringEnabled).append("\"");
    buf.append(" defaultQueryTextEnabled=\"").append(mDefaultQueryTextEnabled).append("\"");
    buf.append(" filterAsYouTypeEnabled=\"").append(mFilterAsYouTypeEnabled).append("\"");
    buf.append(">");
    if (mResultListConfiguration != null) {
      buf.append(mResultListConfiguration);
    }
    buf.append("</SearchableType>");
    return buf.toString();
  }

  @Override
  public boolean equals(Object obj) {
    SearchableTypeState otherType = null;
    if (obj instanceof SearchableTypeState) {
      otherType = (SearchableTypeState) obj;
      return super.equals(otherType);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return mHashCode;
  }

  @Override
  void rehash() {
    super.rehash();
  }

  @Override
  public String toString() {
    return toString("");
  }
}
