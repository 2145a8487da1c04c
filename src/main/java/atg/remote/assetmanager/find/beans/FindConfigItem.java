/*
 * Base bean for find configuration items, holding an id, a display name and a display name
 * resource string. copyPropertiesTo copies the three through the target's setters and toString
 * prints them. equals and hashCode both treat each field null-safely, so two items with the same
 * three strings, or nulls in the same places, are equal and hash alike.
 */
package atg.remote.assetmanager.find.beans;

public class FindConfigItem
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/FindConfigItem.java#2 $" + "$Change: 651448 $";
  static final String mCLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/find/beans/FindConfigItem.java#2 $";
  /**
   * Package-private, so AssetFamily, AssetType and other classes in this package can reach these
   * directly.
   */
  String mId;
  String mDisplayName;
  String mDisplayNameResource;
  
  public String getId()
  {
    return this.mId;
  }
  
  public void setId(String pId)
  {
    if (this.mId != pId) {
      this.mId = pId;
    }
  }
  
  public String getDisplayName()
  {
    return this.mDisplayName;
  }
  
  public void setDisplayName(String pDisplayName)
  {
    if (this.mDisplayName != pDisplayName) {
      this.mDisplayName = pDisplayName;
    }
  }
  
  public String getDisplayNameResource()
  {
    return this.mDisplayNameResource;
  }
  
  public void setDisplayNameResource(String pDisplayNameResource)
  {
    if (this.mDisplayNameResource != pDisplayNameResource) {
      this.mDisplayNameResource = pDisplayNameResource;
    }
  }
  
  /**
   * Accepts any FindConfigItem, so passing a subclass instance copies only these three base
   * fields.
   */
  public void copyPropertiesTo(FindConfigItem target)
  {
    target.setId(getId());
    target.setDisplayName(getDisplayName());
    target.setDisplayNameResource(getDisplayNameResource());
  }
  
  public String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(getClass().getName());
    buf.append("(");
    buf.append("id: " + getId() + "  ");
    buf.append("displayName: " + getDisplayName() + "  ");
    buf.append("displayNameResource: " + getDisplayNameResource() + "  ");
    buf.append(")");
    return buf.toString();
  }
  
  public boolean equals(Object pObj)
  {
    // Rejects null, since instanceof is false for it, but accepts any subclass instance and then
    // compares only these three strings.
    if (!(pObj instanceof FindConfigItem)) {
      return false;
    }
    FindConfigItem obj = (FindConfigItem)pObj;
    if ((getId() != obj.getId()) && (
      (getId() == null) || (obj.getId() == null) || (!getId().equals(obj.getId())))) {
      return false;
    }
    if ((getDisplayName() != obj.getDisplayName()) && (
      (getDisplayName() == null) || (obj.getDisplayName() == null) || (!getDisplayName().equals(obj.getDisplayName())))) {
      return false;
    }
    if ((getDisplayNameResource() != obj.getDisplayNameResource()) && (
      (getDisplayNameResource() == null) || (obj.getDisplayNameResource() == null) || (!getDisplayNameResource().equals(obj.getDisplayNameResource())))) {
      return false;
    }
    return true;
  }
  
  public int hashCode()
  {
    // ret starts at 0 and is multiplied before each field, so the first multiply has no effect.
    // With id "a" (hash 97) and both names null: 0*29+97 = 97, then 97*29 = 2813, then 2813*29 =
    // 81577.
    int ret = 0;
    ret *= 29;
    if (getId() != null) {
      ret += getId().hashCode();
    }
    ret *= 29;
    if (getDisplayName() != null) {
      ret += getDisplayName().hashCode();
    }
    ret *= 29;
    if (getDisplayNameResource() != null) {
      ret += getDisplayNameResource().hashCode();
    }
    return ret;
  }
}
