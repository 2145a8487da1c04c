/*
 * Configuration bean for one asset type that adds, on top of the inherited id and display names,
 * two query flags, a flag to exclude subtypes, a repository path, a repository item type and a
 * result list. copyPropertiesTo, toString, equals and hashCode each work on exactly these six
 * fields and leave the three inherited ones out, following the same pattern as AssetFamily but
 * with no arrays.
 */
package atg.remote.assetmanager.find.beans;

public class AssetType
  extends FindConfigItem
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/AssetType.java#2 $" + "$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/AssetType.java#2 $";
  /**
   * Package-private, so classes in this package can set these without the setters.
   */
  boolean mEnableDefaultQueryText;
  boolean mEnableFilterAsYouType;
  boolean mExcludeSubTypes;
  String mRepositoryPath;
  String mRepositoryItemType;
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
  
  public boolean getExcludeSubTypes()
  {
    return this.mExcludeSubTypes;
  }
  
  public void setExcludeSubTypes(boolean pExcludeSubTypes)
  {
    if (this.mExcludeSubTypes != pExcludeSubTypes) {
      this.mExcludeSubTypes = pExcludeSubTypes;
    }
  }
  
  public String getRepositoryPath()
  {
    return this.mRepositoryPath;
  }
  
  public void setRepositoryPath(String pRepositoryPath)
  {
    // Reference comparison only: an equal but distinct string is still assigned, and the field
    // ends up equal to the argument in every case.
    if (this.mRepositoryPath != pRepositoryPath) {
      this.mRepositoryPath = pRepositoryPath;
    }
  }
  
  public String getRepositoryItemType()
  {
    return this.mRepositoryItemType;
  }
  
  public void setRepositoryItemType(String pRepositoryItemType)
  {
    if (this.mRepositoryItemType != pRepositoryItemType) {
      this.mRepositoryItemType = pRepositoryItemType;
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
   * Overloads FindConfigItem.copyPropertiesTo rather than overriding it, so the id and names need
   * a separate call through the base signature; the result list is shared, not copied.
   */
  public void copyPropertiesTo(AssetType target)
  {
    target.setEnableDefaultQueryText(getEnableDefaultQueryText());
    target.setEnableFilterAsYouType(getEnableFilterAsYouType());
    target.setExcludeSubTypes(getExcludeSubTypes());
    target.setRepositoryPath(getRepositoryPath());
    target.setRepositoryItemType(getRepositoryItemType());
    target.setResultList(getResultList());
  }
  
  /**
   * The inherited id and names are not printed; every value is followed by two spaces, so the text
   * ends like resultList: null  ) when no result list is set.
   */
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("(");
    buf.append("enableDefaultQueryText: " + getEnableDefaultQueryText() + "  ");
    buf.append("enableFilterAsYouType: " + getEnableFilterAsYouType() + "  ");
    buf.append("excludeSubTypes: " + getExcludeSubTypes() + "  ");
    buf.append("repositoryPath: " + getRepositoryPath() + "  ");
    buf.append("repositoryItemType: " + getRepositoryItemType() + "  ");
    buf.append("resultList: " + getResultList() + "  ");
    buf.append(")");
    return buf.toString();
  }
  
  public boolean equals(Object pObj)
  {
    // instanceof is false for null, so equals(null) returns false.
    if (!(pObj instanceof AssetType)) {
      return false;
    }
    AssetType obj = (AssetType)pObj;
    if (getEnableDefaultQueryText() != obj.mEnableDefaultQueryText) {
      return false;
    }
    if (getEnableFilterAsYouType() != obj.mEnableFilterAsYouType) {
      return false;
    }
    if (getExcludeSubTypes() != obj.mExcludeSubTypes) {
      return false;
    }
    // Strings and the result list match when identical, both null, or equal by their own equals;
    // one null against a non-null value never matches.
    if ((getRepositoryPath() != obj.getRepositoryPath()) && (
      (getRepositoryPath() == null) || (obj.getRepositoryPath() == null) || (!getRepositoryPath().equals(obj.getRepositoryPath())))) {
      return false;
    }
    if ((getRepositoryItemType() != obj.getRepositoryItemType()) && (
      (getRepositoryItemType() == null) || (obj.getRepositoryItemType() == null) || (!getRepositoryItemType().equals(obj.getRepositoryItemType())))) {
      return false;
    }
    if ((getResultList() != obj.getResultList()) && (
      (getResultList() == null) || (obj.getResultList() == null) || (!getResultList().equals(obj.getResultList())))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // The three flags fold in first as 1 or 0, so all true gives ((0*29+1)*29+1)*29+1 = 871. Each
    // reference field then multiplies by 29 and adds its hash, or 0 when null, with int overflow
    // wrapping.
    int ret = 0;
    ret = ret * 29 + (getEnableDefaultQueryText() ? 1 : 0);
    ret = ret * 29 + (getEnableFilterAsYouType() ? 1 : 0);
    ret = ret * 29 + (getExcludeSubTypes() ? 1 : 0);
    ret *= 29;
    if (getRepositoryPath() != null) {
      ret += getRepositoryPath().hashCode();
    }
    ret *= 29;
    if (getRepositoryItemType() != null) {
      ret += getRepositoryItemType().hashCode();
    }
    ret *= 29;
    if (getResultList() != null) {
      ret += getResultList().hashCode();
    }
    return ret;
  }
}
