/*
 * Configuration bean for a family of assets that adds, on top of the inherited id and display
 * names, two query flags, an array of asset types and of site filters with a default id string for
 * each, a site-filtering switch and a result list. Setters store values as given. copyPropertiesTo
 * pushes this family's own fields into another family through its setters, and toString, equals
 * and hashCode cover those same fields, walking both arrays element by element. None of these
 * methods touches the id, display name or display name resource held in FindConfigItem.
 */
package atg.remote.assetmanager.find.beans;

public class AssetFamily
  extends FindConfigItem
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/AssetFamily.java#2 $" + "$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/AssetFamily.java#2 $";
  /**
   * Fields are package-private, so code in this package can change them without going through the
   * setters.
   */
  boolean mEnableDefaultQueryText;
  boolean mEnableFilterAsYouType;
  /**
   * Arrays are kept by reference: no setter or getter copies or checks them, so a change to an
   * element is seen by every holder of the array.
   */
  AssetType[] mAssetTypes;
  String mDefaultAssetType;
  boolean mSiteFilteringEnabled;
  SiteFilter[] mSiteFilters;
  String mDefaultSiteFilter;
  ResultList mResultList;
  
  public boolean getEnableDefaultQueryText()
  {
    return this.mEnableDefaultQueryText;
  }
  
  public void setEnableDefaultQueryText(boolean pEnableDefaultQueryText)
  {
    if (this.mEnableDefaultQueryText != pEnableDefaultQueryText) {
      this.mEnableDefaultQueryText = pEnableDefaultQueryText;
    }
  }
  
  public boolean getEnableFilterAsYouType()
  {
    return this.mEnableFilterAsYouType;
  }
  
  public void setEnableFilterAsYouType(boolean pEnableFilterAsYouType)
  {
    if (this.mEnableFilterAsYouType != pEnableFilterAsYouType) {
      this.mEnableFilterAsYouType = pEnableFilterAsYouType;
    }
  }
  
  public AssetType[] getAssetTypes()
  {
    return this.mAssetTypes;
  }
  
  public void setAssetTypes(AssetType[] pAssetTypes)
  {
    // The guard compares references, so an equal but distinct array is still stored; either way
    // the field ends up holding the argument.
    if (this.mAssetTypes != pAssetTypes) {
      this.mAssetTypes = pAssetTypes;
    }
  }
  
  public String getDefaultAssetType()
  {
    return this.mDefaultAssetType;
  }
  
  public void setDefaultAssetType(String pDefaultAssetType)
  {
    if (this.mDefaultAssetType != pDefaultAssetType) {
      this.mDefaultAssetType = pDefaultAssetType;
    }
  }
  
  public boolean getSiteFilteringEnabled()
  {
    return this.mSiteFilteringEnabled;
  }
  
  public void setSiteFilteringEnabled(boolean pSiteFilteringEnabled)
  {
    if (this.mSiteFilteringEnabled != pSiteFilteringEnabled) {
      this.mSiteFilteringEnabled = pSiteFilteringEnabled;
    }
  }
  
  public SiteFilter[] getSiteFilters()
  {
    return this.mSiteFilters;
  }
  
  public void setSiteFilters(SiteFilter[] pSiteFilters)
  {
    if (this.mSiteFilters != pSiteFilters) {
      this.mSiteFilters = pSiteFilters;
    }
  }
  
  public String getDefaultSiteFilter()
  {
    return this.mDefaultSiteFilter;
  }
  
  public void setDefaultSiteFilter(String pDefaultSiteFilter)
  {
    if (this.mDefaultSiteFilter != pDefaultSiteFilter) {
      this.mDefaultSiteFilter = pDefaultSiteFilter;
    }
  }
  
  public ResultList getResultList()
  {
    return this.mResultList;
  }
  
  public void setResultList(ResultList pResultList)
  {
    if (this.mResultList != pResultList) {
      this.mResultList = pResultList;
    }
  }
  
  /**
   * Copies only the fields declared here and shares the arrays and result list by reference
   * instead of cloning them. It overloads rather than overrides FindConfigItem.copyPropertiesTo,
   * so a call through a FindConfigItem-typed argument runs the base version and copies the id and
   * names instead; a full copy needs both calls.
   */
  public void copyPropertiesTo(AssetFamily target)
  {
    target.setEnableDefaultQueryText(getEnableDefaultQueryText());
    target.setEnableFilterAsYouType(getEnableFilterAsYouType());
    target.setAssetTypes(getAssetTypes());
    target.setDefaultAssetType(getDefaultAssetType());
    target.setSiteFilteringEnabled(getSiteFilteringEnabled());
    target.setSiteFilters(getSiteFilters());
    target.setDefaultSiteFilter(getDefaultSiteFilter());
    target.setResultList(getResultList());
  }
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("(");
    buf.append("enableDefaultQueryText: " + getEnableDefaultQueryText() + "  ");
    buf.append("enableFilterAsYouType: " + getEnableFilterAsYouType() + "  ");
    buf.append("defaultAssetType: " + getDefaultAssetType() + "  ");
    buf.append("siteFilteringEnabled: " + getSiteFilteringEnabled() + "  ");
    buf.append("defaultSiteFilter: " + getDefaultSiteFilter() + "  ");
    buf.append("resultList: " + getResultList() + "  ");
    // Each array prints as its elements' toString joined by commas with no space, so two types
    // give [A,B], an empty array gives [] and a null array the text null.
    buf.append("assetTypes: ");
    AssetType[] assetTypes = getAssetTypes();
    if (assetTypes == null)
    {
      buf.append("null  ");
    }
    else
    {
      buf.append("[");
      for (int i = 0; i < assetTypes.length; i++)
      {
        if (i > 0) {
          buf.append(",");
        }
        buf.append(assetTypes[i]);
      }
      buf.append("]");
    }
    buf.append("siteFilters: ");
    SiteFilter[] siteFilters = getSiteFilters();
    if (siteFilters == null)
    {
      buf.append("null  ");
    }
    else
    {
      buf.append("[");
      for (int i = 0; i < siteFilters.length; i++)
      {
        if (i > 0) {
          buf.append(",");
        }
        buf.append(siteFilters[i]);
      }
      buf.append("]");
    }
    buf.append(")");
    return buf.toString();
  }
  
  public boolean equals(Object pObj)
  {
    // instanceof is false for null, so equals(null) returns false as well as any non-AssetFamily
    // argument.
    if (!(pObj instanceof AssetFamily)) {
      return false;
    }
    AssetFamily obj = (AssetFamily)pObj;
    // Flags are read through this object's getters but from the other object's fields directly;
    // both give the same values here.
    if (getEnableDefaultQueryText() != obj.mEnableDefaultQueryText) {
      return false;
    }
    if (getEnableFilterAsYouType() != obj.mEnableFilterAsYouType) {
      return false;
    }
    if (getSiteFilteringEnabled() != obj.mSiteFilteringEnabled) {
      return false;
    }
    // Null-safe check used for each reference field: the same reference or both null counts as
    // equal, exactly one null as unequal, otherwise the value's own equals decides.
    if ((getDefaultAssetType() != obj.getDefaultAssetType()) && (
      (getDefaultAssetType() == null) || (obj.getDefaultAssetType() == null) || (!getDefaultAssetType().equals(obj.getDefaultAssetType())))) {
      return false;
    }
    if ((getDefaultSiteFilter() != obj.getDefaultSiteFilter()) && (
      (getDefaultSiteFilter() == null) || (obj.getDefaultSiteFilter() == null) || (!getDefaultSiteFilter().equals(obj.getDefaultSiteFilter())))) {
      return false;
    }
    if ((getResultList() != obj.getResultList()) && (
      (getResultList() == null) || (obj.getResultList() == null) || (!getResultList().equals(obj.getResultList())))) {
      return false;
    }
    AssetType[] thisAssetTypes = getAssetTypes();
    AssetType[] otherAssetTypes = obj.getAssetTypes();
    // Arrays match when they are the same reference, both null included, or have equal length and
    // pairwise equal elements in the same order, so [A,B] and [B,A] differ and so do [A] and
    // [A,null].
    if (thisAssetTypes != otherAssetTypes)
    {
      if ((thisAssetTypes == null) || (otherAssetTypes == null)) {
        return false;
      }
      if (thisAssetTypes.length != otherAssetTypes.length) {
        return false;
      }
      for (int i = 0; i < thisAssetTypes.length; i++) {
        if (thisAssetTypes[i] != otherAssetTypes[i]) {
          if ((thisAssetTypes[i] == null) || (otherAssetTypes[i] == null)) {
            return false;
          }
          if (!thisAssetTypes[i].equals(otherAssetTypes[i])) {
            return false;
          }
        }
      }
    }
    SiteFilter[] thisSiteFilters = getSiteFilters();
    SiteFilter[] otherSiteFilters = obj.getSiteFilters();
    if (thisSiteFilters != otherSiteFilters)
    {
      if ((thisSiteFilters == null) || (otherSiteFilters == null)) {
        return false;
      }
      if (thisSiteFilters.length != otherSiteFilters.length) {
        return false;
      }
      for (int i = 0; i < thisSiteFilters.length; i++) {
        if (thisSiteFilters[i] != otherSiteFilters[i]) {
          if ((thisSiteFilters[i] == null) || (otherSiteFilters[i] == null)) {
            return false;
          }
          if (!thisSiteFilters[i].equals(otherSiteFilters[i])) {
            return false;
          }
        }
      }
    }
    return true;
  }
  
  public int hashCode()
  {
    // Folds each field in with a factor of 29 and lets int arithmetic wrap on overflow. With flags
    // true, false, true the start is ((0*29+1)*29+0)*29+1 = 842. A null field or array element
    // adds nothing but still takes its multiply, so positions matter, matching the order-sensitive
    // array check in equals; it reads the same fields equals compares.
    int ret = 0;
    ret = ret * 29 + (getEnableDefaultQueryText() ? 1 : 0);
    ret = ret * 29 + (getEnableFilterAsYouType() ? 1 : 0);
    ret = ret * 29 + (getSiteFilteringEnabled() ? 1 : 0);
    ret *= 29;
    if (getDefaultAssetType() != null) {
      ret += getDefaultAssetType().hashCode();
    }
    ret *= 29;
    if (getDefaultSiteFilter() != null) {
      ret += getDefaultSiteFilter().hashCode();
    }
    ret *= 29;
    if (getResultList() != null) {
      ret += getResultList().hashCode();
    }
    AssetType[] assetTypes = getAssetTypes();
    if (assetTypes != null) {
      for (int i = 0; i < assetTypes.length; i++)
      {
        ret *= 29;
        if (assetTypes[i] != null) {
          ret += assetTypes[i].hashCode();
        }
      }
    }
    SiteFilter[] siteFilters = getSiteFilters();
    if (siteFilters != null) {
      for (int i = 0; i < siteFilters.length; i++)
      {
        ret *= 29;
        if (siteFilters[i] != null) {
          ret += siteFilters[i].hashCode();
        }
      }
    }
    return ret;
  }
}
