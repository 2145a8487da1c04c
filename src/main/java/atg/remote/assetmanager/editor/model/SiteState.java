/*
 * Pairs a site's id with its display name; both strings stay null until their setters run.
 */
package atg.remote.assetmanager.editor.model;

/**
 * <p>
 * Represents a site.
 * 
 */
public class SiteState
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/SiteState.java#2 $$Change: 651448 $";
  private String mDisplayName;
  public void setDisplayName(String pDisplayName)
  {
    mDisplayName = pDisplayName;
  }
  public String getDisplayName()
  {
    return mDisplayName;
  }
  /**
   * The id and the display name are set separately and are not checked against each other.
   */
  private String mId;
  public void setId(String pId)
  {
    mId = pId;
  }
  public String getId()
  {
    return mId;
  }
}
