package atg.remote.assetmanager.editor.model;

/**
 * <p/>
 * POJO for an asset view update.
 */
public class AssetViewUpdate
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/AssetViewUpdate.java#2 $$Change: 651448 $";

  private String mId;

  /**
   * sets the Id
   */
  public void setId(String pId)
  {
    // Stored as given, with no check that it names an existing view.
    mId = pId;
  }

  /**
   * returns the Id
   */
  public String getId()
  {
    return mId;
  }
}
