package atg.remote.assetmanager.find.model;

/**
 * This class is used to contain information about an asset type. Two asset types are equal if
 * they have the same repositoryPath and repositoryItemType.
 */
public class FindAssetTypeState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindAssetTypeState.java#2 $$Change: 651448 $";

  /**
   * Value returned by hashCode(). It starts at 1 and changes only when rehash() runs. None of the
   * setters update it, so an instance keeps its hash across setter calls until rehash() is called.
   */
  int mHashCode = 1;

  /** The ID of the asset type state. */
  private String mId;

  /**
   * Gets the asset type state's id.
   * 
   * @return the asset type state's id.
   */
  public String getId() {
    return mId;
  }

  /**
   * Sets the asset type state's id.
   * 
   * @param pId
   *          The asset type state's id to set
   */
  public void setId(String pId) {
    mId = pId;
  }

  /** The display name. */
  private String mDisplayName;

  /**
   * Gets the display name.
   * 
   * @return the display name.
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * Sets the display name.
   * 
   * @param pDisplayName
   *          The display name to set
   */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  /** The asset type's repository item descriptor's name. */
  private String mRepositoryItemType;

  /**
   * Gets the asset type's repository item descriptor name.
   * 
   * @return the asset type's repository item descriptor name.
   */
  public String getRepositoryItemType() {
    return mRepositoryItemType;
  }

  /**
   * Sets the asset type's repository item descriptor name.
   * 
   * @param pRepositoryItemType
   *          The asset type's repository item descriptor name to set
   */
  public void setRepositoryItemType(String pRepositoryItemType) {
    mRepositoryItemType = pRepositoryItemType;
  }

  /** The asset type's repository name. */
  private String mRepositoryName;

  /**
   * Gets the asset type's repository name.
   * 
   * @return the asset type's repository name.
   */
  public String getRepositoryName() {
    return mRepositoryName;
  }

  /**
   * Sets the asset type's repository name.
   * 
   * @param pRepositoryName
   *          The asset type's repository name to set
   */
  public void setRepositoryName(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  /** The asset type's repository path. */
  private String mRepositoryPath;

  /**
   * Gets the asset type's repository path.
   * 
   * @return the asset type's repository path.
   */
  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  /**
   * Sets the asset type's repository path.
   * 
   * @param pRepositoryPath
   *          The asset type's repository path to set
   */
  public void setRepositoryPath(String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }

  /**
   * Returns the String representation of the related object.
   * 
   * @return the String representation of the related object
   */
  public String toString(String pIndent) {
    // Writes bare attributes with no enclosing tag and leaves the repository name out. Null fields
    // print as the text null.
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent);
    buf.append(" id=\"").append(mId).append("\"");
    buf.append(" displayName=\"").append(mDisplayName).append("\"");
    buf.append(" repository=\"").append(mRepositoryPath).append("\"");
    buf.append(" repositoryItemType=\"").append(mRepositoryItemType).append("\"");

    return buf.toString();
  }

  /**
   * Compares two FindAssetTypeState objects for equality.
   * 
   * @param obj
   *          The object to compare
   * @return the comparison results: true if equal, otherwise false
   */
  @Override
  public boolean equals(Object obj) {
    // Equality looks only at the repository path and the item type; the ID, display name and
    // repository name are ignored. The path and the item type may be null on both sides.
    if (obj instanceof FindAssetTypeState) {
      FindAssetTypeState otherType = (FindAssetTypeState) obj;
      boolean samePath = mRepositoryPath == null ? otherType.getRepositoryPath() == null
          : mRepositoryPath.equals(otherType.getRepositoryPath());
      if (samePath
          && (mRepositoryItemType == null ? otherType.getRepositoryItemType() == null
              : mRepositoryItemType.equals(otherType.getRepositoryItemType()))) {
        return true;
      }
      return false;
    }
    return false;
  }

  @Override
  public int hashCode() {
    // Returns the cached field, not a value computed from the current fields.
    return mHashCode;
  }

  void rehash() {
    mHashCode = mRepositoryPath == null ? 0 : mRepositoryPath.hashCode();
    mHashCode = 31 * (mRepositoryItemType == null ? 0 : mRepositoryItemType.hashCode());
  }

  /**
   * @inheritDoc
   */
  @Override
  public String toString() {
    return toString("");
  }
}
