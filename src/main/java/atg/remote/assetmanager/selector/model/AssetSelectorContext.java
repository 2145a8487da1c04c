/*
 * Bean naming the context an asset selector instance runs in: a context id, a type and a site id,
 * all null until set.
 */
package atg.remote.assetmanager.selector.model;

/**
 * This class represents the context for asset selector instance.
 *
 *
 */
public class AssetSelectorContext
{
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/selector/model/AssetSelectorContext.java#2 $$Change: 651448 $";

  private String mContextId;
  private String mType;
  private String mSiteId;

  //---------------------------------------------------------------

  //-------------------------------------------------------
  // method group: bean get/set methods
  //-------------------------------------------------------

  //-------------------------------------------------------
  public String getContextId() { return mContextId; }
  /**
   * Setters store values unchanged; nothing checks for null or empty ids.
   */
  public void setContextId(String pContextId) { mContextId = pContextId; }

  public String getType() { return mType; }
  public void setType(String pType) { mType = pType; }

  public String getSiteId() { return mSiteId; }
  public void setSiteId(String pSiteId) { mSiteId = pSiteId; }

  //---------------------------------------------------------------

  //-------------------------------------------------------
  // method group: constructor
  //-------------------------------------------------------

  public AssetSelectorContext()
  {
  }

  /**
   * Constructor
   *
   * @param pType
   * @param pContextId
   * @param pSiteId
   */
  public AssetSelectorContext(String pType, String pContextId, String pSiteId)
  {
    // The constructor takes type first and context id second, the reverse of the field order; all
    // three are Strings, so swapped arguments compile without error, e.g. new
    // AssetSelectorContext("x", "y", null) gives type x and context id y.
    mContextId = pContextId;
    mType = pType;
    mSiteId = pSiteId;
  }

} // end of class
