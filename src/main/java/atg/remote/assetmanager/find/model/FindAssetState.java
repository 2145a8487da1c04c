package atg.remote.assetmanager.find.model;

/**
 * Holds the state of an asset found by a find action.
 */
public class FindAssetState {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/FindAssetState.java#2 $$Change: 651448 $";

  /** This corresponds to the URI property of an asset. */
  private String mAssetURI;

  /**
   * Returns the URI property of the asset.
   * 
   * @return the URI property of the asset.
   */
  public String getAssetURI() {
    return mAssetURI;
  }

  /**
   * Sets the URI of the asset.
   * 
   * @param pAssetURI
   *          The URI of the asset to set
   */
  public void setAssetURI(String pAssetURI) {
    mAssetURI = pAssetURI;
  }

  /** The display name of the asset. */
  private String mDisplayName;

  /**
   * Returns the display name of the asset.
   * 
   * @return the display name of the asset.
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  /**
   * Sets the display name of the asset.
   * 
   * @param pDisplayName
   *          The display name of the asset to set
   */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }

  /**
   * The repository ID of the asset.
   */
  private String mRepositoryId = null;

  /**
   * Returns the repositoryId.
   * 
   * @return the repositoryId.
   */
  public String getRepositoryId() {
    return mRepositoryId;
  }

  /**
   * Sets the repositoryId.
   * 
   * @param pRepositoryId
   *          to set
   */
  public void setRepositoryId(String pRepositoryId) {
    mRepositoryId = pRepositoryId;
  }

  /**
   * The repository path of the asset type.
   */
  private String mRepositoryPath = null;

  /**
   * Returns the repositoryPath.
   * 
   * @return the repositoryPath.
   */
  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  /**
   * Sets the repositoryPath.
   * 
   * @param pRepositoryPath
   *          to set
   */
  public void setRepositoryPath(String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }

  /**
   * The repository name of the asset type.
   */
  private String mRepositoryName = null;

  /**
   * Returns the repositoryName.
   * 
   * @return the repositoryName.
   */
  public String getRepositoryName() {
    return mRepositoryName;
  }

  /**
   * Sets the repositoryName.
   * 
   * @param pRepositoryName
   *          to set
   */
  public void setRepositoryName(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  /**
   * Asset type internal name.
   */
  private String mAssetTypeName = null;

  /**
   * Returns the asset type name.
   * 
   * @return the asset type name.
   */
  public String getAssetTypeName() {
    return mAssetTypeName;
  }

  /**
   * Sets the asset type name.
   * 
   * @param pAssetTypeName
   *          to set
   */
  public void setAssetTypeName(String pAssetTypeName) {
    mAssetTypeName = pAssetTypeName;
  }

  /**
   * Display name of asset type.
   */
  private String mAssetTypeDisplayName = null;

  /**
   * Returns the assetTypeDisplayName.
   * 
   * @return the assetTypeDisplayName.
   */
  public String getAssetTypeDisplayName() {
    return mAssetTypeDisplayName;
  }

  /**
   * Sets the assetTypeDisplayName.
   * 
   * @param pAssetTypeDisplayName
   *          to set
   */
  public void setAssetTypeDisplayName(String pAssetTypeDisplayName) {
    mAssetTypeDisplayName = pAssetTypeDisplayName;
  }

  /**
   * Returns the String representation of the related object.
   * 
   * @return the String representation of the related object
   */
  public String toString(String pIndent) {
    // Writes a single tag holding only the URI and display name; all other fields are left out. A
    // null field is written as the text null. For example, URI a/1, name Shirt and an indent of
    // two spaces give `  <FindAssetState URI="a/1" displayName="Shirt"></FindAssetState>`.
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent);
    buf.append("<FindAssetState ");
    buf.append("URI");
    buf.append("=\"");
    buf.append(mAssetURI);
    buf.append("\"");
    buf.append(" ");
    buf.append("displayName");
    buf.append("=\"");
    buf.append(mDisplayName);
    buf.append("\"");
    buf.append(">");
    buf.append("</FindAssetState>");
    return buf.toString();
  }

  /**
   * @inheritDoc
   */
  @Override
  public String toString() {
    // Same output as toString(String) with no leading indent.
    return toString("");
  }

  /**
   * @inheritDoc
   */
  @Override
  public boolean equals(Object obj) {
    // Equality depends only on the asset URI. Two states with the same URI, or both with a null
    // URI, are equal even if their display names, repository fields or type fields differ. Null,
    // and any object of another type, compares unequal.
    if (obj instanceof FindAssetState) {
      FindAssetState other = (FindAssetState) obj;
      // not equal if the URIs differ
      if (mAssetURI == null && other.getAssetURI() != null || mAssetURI != null
          && !mAssetURI.equals(other.getAssetURI()))
        return false;
      return true;
    }
    return false;
  }

  /**
   * @inheritDoc
   */
  @Override
  public int hashCode() {
    // Depends only on the asset URI, matching equals.
    return (mAssetURI == null) ? 0 : mAssetURI.hashCode();
  }
}
