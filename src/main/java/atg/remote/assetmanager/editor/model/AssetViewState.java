package atg.remote.assetmanager.editor.model;

/**
 * <p/>
 * Contains all the information for one asset view.
 */
public class AssetViewState
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/model/AssetViewState.java#2 $$Change: 651448 $";

  /**
   * <p/>
   * Name of the module which this view is associated with.
   */
  private String mModuleName;

  /**
   * sets module name
   */
  public void setModuleName(String pModuleName)
  {
    // Stored as given; null is allowed.
    mModuleName = pModuleName;
  }

  /**
   * returns the module name
   */
  public String getModuleName()
  {
    return mModuleName;
  }

  // ---------------------------------------------------------------------

  /**
   * <p/>
   * Id of the view.
   */
  private String mId;

  /**
   * sets the Id
   */
  public void setId(String pId)
  {
    // The id is not checked for uniqueness among an asset's views.
    mId = pId;
  }

  /**
   * returns the Id
   */
  public String getId()
  {
    return mId;
  }

  // ---------------------------------------------------------------------

  private String mViewClass;

  /**
   * sets the view class
   */
  public void setViewClass(String pViewClass)
  {
    // The view class is only a name; nothing here loads or checks it.
    mViewClass = pViewClass;
  }

  /**
   * returns the view class
   */
  public String getViewClass()
  {
    return mViewClass;
  }
}
