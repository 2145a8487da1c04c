package atg.remote.assetmanager.editor.model;

/**
 * <p>
 * Represents a reference to another item.  
 * 
 */
public class ReferencePropertyState extends PropertyState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/ReferencePropertyState.java#2 $$Change: 651448 $";

  /**
   * Holds the referenced item's display name. The property's own display name lives on the
   * descriptor, since PropertyState has no such field.
   */
  private String mDisplayName;
  /** property used when rendering a nested property that is a reference. The 
   * display name is the value of the display name property in that other item.
   */
  public void setDisplayName(String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }
  /** property used when rendering a nested property that is a reference. The 
     * display name is the value of the display name property in that other item.
     */
  public String getDisplayName()
  {
    return mDisplayName;
  }
  
  /** property used when rendering a nested property that is a reference.  */
  private String mId;
  public String getId()
  {
    return mId;
  }
  public void setId(String pId)
  {
    mId = pId;
  }
  
  private String mItemTypeDisplayName;
  /** property used when rendering a nested property that is a reference.  */
  public void setItemTypeDisplayName(String pItemTypeDisplayName)
  {
    mItemTypeDisplayName = pItemTypeDisplayName;
  }
  
  /** property used when rendering a nested property that is a reference.  */
  public String getItemTypeDisplayName()
  {
    return mItemTypeDisplayName;
  }
  /** property used when rendering a nested property that is a reference: the 
   * last modified date of the referenced item. */
  private String mLastModifiedDate;
  public String getLastModifiedDate()
  {
    return mLastModifiedDate;
  }  
  public void setLastModifiedDate(String pLastModifiedDate)
  {
    mLastModifiedDate = pLastModifiedDate;
  }
  
  /** property used when rendering a nested property that is a reference.  */
  private String mIcon;
  public String getIcon()
  {
    return mIcon;
  }
  public void setIcon(String pIcon)
  {
    mIcon = pIcon;
  }
  /** property used when rendering a nested property that is a reference.  */
   private String mMediaImagePath;
   public String getMediaImagePath()
   {
     return mMediaImagePath;
   }
   public void setMediaImagePath(String pMediaImagePath)
   {
     mMediaImagePath = pMediaImagePath;
   }
}
