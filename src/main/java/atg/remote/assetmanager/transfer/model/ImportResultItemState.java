package atg.remote.assetmanager.transfer.model;

import atg.service.asset.AssetWrapper;

/**
 * A import result model object for a single item. It holds information about import of a single asset.
 */
public class ImportResultItemState {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/ImportResultItemState.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  public ImportResultItemState() {
    super();
  }

  //---------------------------------------------------
  /**
   * @param pId
   * @param pDisplayName
   * @param pErrorMessage
   */
  public ImportResultItemState(String pId, String pDisplayName, String pErrorMessage) {
    super();
    mId = pId;
    mDisplayName = pDisplayName;
    mErrorMessage = pErrorMessage;
  }
  
  //---------------------------------------------------
  /**
   * @param pAssetWrapper
   * @param pErrorMessage
   */
  public ImportResultItemState(AssetWrapper pAssetWrapper,  String pErrorMessage) {
    super();
    if (pAssetWrapper != null)
    {
      mId = pAssetWrapper.getId();
      mDisplayName = pAssetWrapper.getDisplayName();
    }
    mErrorMessage = pErrorMessage;
  }

  //---------------------------------------------------
  /**
   * @param pId the id to set
   */
  public void setId(String pId) {
    mId = pId;
  }
  //---------------------------------------------------
  /**
   * @return the id
   */
  public String getId() {
    return mId;
  }

  //---------------------------------------------------
  /**
   * @param pDisplayName the displayName to set
   */
  public void setDisplayName(String pDisplayName) {
    mDisplayName = pDisplayName;
  }
  //---------------------------------------------------
  /**
   * @return the displayName
   */
  public String getDisplayName() {
    return mDisplayName;
  }

  //---------------------------------------------------
  /**
   * @param pErrorMessage the errorMessage to set
   */
  public void setErrorMessage(String pErrorMessage) {
    mErrorMessage = pErrorMessage;
  }
  //---------------------------------------------------
  /**
   * @return the errorMessage
   */
  public String getErrorMessage() {
    return mErrorMessage;
  }
  
  private String mId;
  private String mDisplayName;
  private String mErrorMessage;
}
