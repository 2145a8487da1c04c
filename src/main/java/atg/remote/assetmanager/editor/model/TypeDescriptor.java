/*
 * Names one item type by type name, display name, repository name and repository path. Lists of
 * these form the sub-types held by ReferencePropertyDescriptorState and
 * ReferenceCollectionPropertyDescriptorState, which also carry these four fields for their own
 * item type.
 */
package atg.remote.assetmanager.editor.model;

/**
 * <p>
 * Describes an item type in a repository. Used for the sub-types of reference property descriptor states.
 */
public class TypeDescriptor
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/TypeDescriptor.java#2 $$Change: 651448 $";
  /**
   * Each of the four fields is a plain string that stays null until its setter runs.
   */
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
}
