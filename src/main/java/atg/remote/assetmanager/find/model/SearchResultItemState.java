/*
 * Describes one asset in a find result: its id, URI, display name, repository and type names,
 * icon, status, and flags for selection and read-only access. Callers fill it through setters, and
 * nothing is validated. Equality and hashing rest only on the URI and the status, so two items
 * with different ids or names but the same URI and status count as equal. toString renders a
 * subset of the fields as an XML-like element.
 */
package atg.remote.assetmanager.find.model;

import java.util.Collection;

public class SearchResultItemState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/model/SearchResultItemState.java#2 $$Change: 651448 $";

  private String mAssetId;

  public void setAssetId(String pAssetId) {
    mAssetId = pAssetId;
  }

  public String getAssetId() {
    return mAssetId;
  }

  /**
   * This field is exposed as getURI/setURI rather than under its own name.
   */
  private String mAssetURI;

  public void setURI(String pAssetURI) {
    mAssetURI = pAssetURI;
  }

  public String getURI() {
    return mAssetURI;
  }

  private String mAssetDisplayName;

  public void setAssetDisplayName(String pAssetDisplayName) {
    mAssetDisplayName = pAssetDisplayName;
  }

  public String getAssetDisplayName() {
    return mAssetDisplayName;
  }

  private String mRepositoryPath = null;

  public String getRepositoryPath() {
    return mRepositoryPath;
  }

  public void setRepositoryPath(String pRepositoryPath) {
    mRepositoryPath = pRepositoryPath;
  }

  private String mRepositoryName = null;

  public String getRepositoryName() {
    return mRepositoryName;
  }

  public void setRepositoryName(String pRepositoryName) {
    mRepositoryName = pRepositoryName;
  }

  private String mAssetTypeName = null;

  public String getAssetTypeName() {
    return mAssetTypeName;
  }

  public void setAssetTypeName(String pAssetTypeName) {
    mAssetTypeName = pAssetTypeName;
  }

  private String mAssetTypeDisplayName = null;

  public String getAssetTypeDisplayName() {
    return mAssetTypeDisplayName;
  }

  public void setAssetTypeDisplayName(String pAssetTypeDisplayName) {
    mAssetTypeDisplayName = pAssetTypeDisplayName;
  }

  private Object mIcon;

  public Object getIcon() {
    return mIcon;
  }

  public void setIcon(Object pIcon) {
    mIcon = pIcon;
  }

  private String mStatus;

  public void setStatus(String pStatus) {
    mStatus = pStatus;
  }

  public String getStatus() {
    return mStatus;
  }

  private boolean mSelectable;

  public boolean isSelectable() {
    return mSelectable;
  }

  public void setSelectable(boolean pSelectable) {
    mSelectable = pSelectable;
  }

  private Collection<String> mPossibleChildTypes = null;

  public Collection<String> getPossibleChildTypes() {
    return mPossibleChildTypes;
  }

  public void setPossibleChildTypes(Collection<String> pPossibleChildTypes) {
    mPossibleChildTypes = pPossibleChildTypes;
  }

  /**
   * Items count as read-only until setReadOnly(false) is called.
   */
  private boolean mReadOnly = true;

  public boolean isReadOnly() {
    return mReadOnly;
  }

  public void setReadOnly(boolean pReadOnly) {
    mReadOnly = pReadOnly;
  }

  /**
   * Each value is appended as-is with no escaping, and a null field prints as the text null. The
   * repository, type, child-type and read-only fields are left out, and the indent goes only
   * before the opening tag.
   */
  public String toString(String pIndent) {
    StringBuffer buf = new StringBuffer();
    buf.append(pIndent);
    buf.append("<SearchResultItemState ");
    buf.append("URI").append("=\"").append(mAssetURI).append("\"");
    buf.append(" ").append("assetId").append("=\"").append(mAssetId).append("\"");
    buf.append(" ").append("assetDisplayName").append("=\"").append(mAssetDisplayName).append("\"");
    buf.append(" ").append("status").append("=\"").append(mStatus).append("\"");
    buf.append(" ").append("selectable").append("=\"").append(mSelectable).append("\"");
    buf.append(">");
    buf.append("<icon>").append(mIcon).append("</icon>");
    buf.append("</SearchResultItemState>");
    return buf.toString();
  }

  @Override
  public String toString() {
    return toString("");
  }

  @Override
  public boolean equals(Object obj) {
    if (obj instanceof SearchResultItemState) {
      SearchResultItemState other = (SearchResultItemState) obj;
      if ((mAssetURI == null && other.getURI() != null) || (mAssetURI != null && !mAssetURI.equals(other.getURI()))) {
        return false;
      }
      else if ((mStatus == null && other.getStatus() != null) || (mStatus != null && !mStatus.equals(other.getStatus()))) {
        return false;
      }

      return true;
    }

    return false;
  }

  @Override
  public int hashCode() {
    int result = (mAssetURI == null) ? 0 : mAssetURI.hashCode();
    result = 31 * result + ((mStatus == null) ? 0 : mStatus.hashCode());
    return result;
  }
}
