/*
 * Describes a single-valued reference property with the same item type, repository, cascade-delete
 * and sub-type fields as ReferenceCollectionPropertyDescriptorState, plus the name of the property
 * on the referenced item that supplies its display name.
 */
package atg.remote.assetmanager.editor.model;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Represents a reference to another item.
 * 
 */
public class ReferencePropertyDescriptorState extends PropertyDescriptorState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/ReferencePropertyDescriptorState.java#2 $$Change: 651448 $";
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
  
  /**
   * Names a property of the referenced item; ReferencePropertyState's display name holds that
   * property's value for one referenced item.
   */
  private String mDisplayNamePropertyName;
  public String getDisplayNamePropertyName()
  {
    return mDisplayNamePropertyName;
  }
  public void setDisplayNamePropertyName(String pDisplayNamePropertyName)
  {
    mDisplayNamePropertyName = pDisplayNamePropertyName;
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
   * Defaults to false; read through isCascadeDelete rather than a get-prefixed method.
   */
  private boolean mCascadeDelete = false;
  public boolean isCascadeDelete() {
    return mCascadeDelete;
  }
  public void setCascadeDelete(boolean pCascadeDelete) {
    mCascadeDelete = pCascadeDelete;
  }
  /**
   * Starts as an empty ArrayList so getSubTypes returns a list before any set; setSubTypes stores
   * the given list reference, which may be null.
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
