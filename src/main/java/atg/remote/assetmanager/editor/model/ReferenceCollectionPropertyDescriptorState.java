/*
 * Describes a collection property whose elements refer to other items: the item type and its
 * display name, the repository name and path, a cascade-delete flag, and a list of TypeDescriptor
 * sub-types. ReferencePropertyDescriptorState carries the same fields for a single reference.
 */
package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;

/** represents a collection of references to other items */
public class ReferenceCollectionPropertyDescriptorState extends
    CollectionPropertyDescriptorState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/ReferenceCollectionPropertyDescriptorState.java#2 $$Change: 651448 $";
  private String mItemType;
  public void setItemType(String pItemType)
  {
    mItemType = pItemType;
  }
  public String getItemType()
  {
    return mItemType;
  }
  
  private String mItemTypeDisplayName;
  public void setItemTypeDisplayName(String pItemTypeDisplayName)
  {
    mItemTypeDisplayName = pItemTypeDisplayName;
  }
  public String getItemTypeDisplayName()
  {
    return mItemTypeDisplayName;
  }
  
  private String mRepositoryName;
  public void setRepositoryName(String pRepositoryName)
  {
    mRepositoryName = pRepositoryName;
  }
  public String getRepositoryName()
  {
    return mRepositoryName;
  }
  private String mRepositoryPath;
  public void setRepositoryPath(String pRepositoryPath)
  {
    mRepositoryPath = pRepositoryPath;
  }
  public String getRepositoryPath()
  {
    return mRepositoryPath;
  }
  /**
   * The explicit false matches the boolean default; the getter uses the is prefix, unlike the
   * get-style getters in PropertyDescriptorState.
   */
  private boolean mCascadeDelete = false;
  public boolean isCascadeDelete() {
    return mCascadeDelete;
  }
  public void setCascadeDelete(boolean pCascadeDelete) {
    mCascadeDelete = pCascadeDelete;
  }
  /**
   * Starts as an empty ArrayList so callers can add sub-types without setting a list first;
   * setSubTypes replaces it with the caller's list itself, which may be null.
   */
  private List<TypeDescriptor> mSubTypes = new ArrayList<TypeDescriptor>();
  public void setSubTypes(List<TypeDescriptor> pSubTypes)
  {
    mSubTypes = pSubTypes;
  }
  public List<TypeDescriptor> getSubTypes()
  {
    return mSubTypes;
  }
}
