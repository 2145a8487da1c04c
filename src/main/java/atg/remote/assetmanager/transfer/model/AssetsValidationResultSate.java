package atg.remote.assetmanager.transfer.model;

import atg.remote.assetmanager.transfer.service.validators.FieldValidator;

/**
 * The model object for the import. It holds information about validation of asset group.
 */
public class AssetsValidationResultSate {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/AssetsValidationResultSate.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  /**
   * @return the validateModifiedCount
   */
  public int getValidateModifiedCount() {
    return mValidateModifiedCount;
  }

  //---------------------------------------------------
  /**
   * @param pValidateModifiedCount the validateModifiedCount to set
   */
  public void setValidateModifiedCount(int pValidateModifiedCount) {
    mValidateModifiedCount = pValidateModifiedCount;
  }

  //---------------------------------------------------
  /**
   * @return the validateNewCount
   */
  public int getValidateNewCount() {
    return mValidateNewCount;
  }

  //---------------------------------------------------
  /**
   * @param pValidateNewCount the validateNewCount to set
   */
  public void setValidateNewCount(int pValidateNewCount) {
    mValidateNewCount = pValidateNewCount;
  }

  //---------------------------------------------------
  /**
   * @return the validateUnchangedCount
   */
  public int getValidateUnchangedCount() {
    return mValidateUnchangedCount;
  }

  //---------------------------------------------------
  /**
   * @param pValidateUnchangedCount the validateUnchangedCount to set
   */
  public void setValidateUnchangedCount(int pValidateUnchangedCount) {
    mValidateUnchangedCount = pValidateUnchangedCount;
  }

  //---------------------------------------------------
  /**
   * @return the validateErrorCount
   */
  public int getValidateErrorCount() {
    return mValidateErrorCount;
  }

  //---------------------------------------------------
  /**
   * @param pValidateErrorCount the validateErrorCount to set
   */
  public void setValidateErrorCount(int pValidateErrorCount) {
    mValidateErrorCount = pValidateErrorCount;
  }

  //---------------------------------------------------
  /**
   * @return the validateWarningCount
   */
  public int getValidateWarningCount() {
    return mValidateWarningCount;
  }

  //---------------------------------------------------
  /**
   * @param pValidateWarningCount the validateWarningCount to set
   */
  public void setValidateWarningCount(int pValidateWarningCount) {
    mValidateWarningCount = pValidateWarningCount;
  }

  //---------------------------------------------------
  /**
   * @return the totalAssetCount
   */
  public int getTotalAssetCount() {
    return mTotalAssetCount;
  }

  //---------------------------------------------------
  /**
   * @param pTotalAssetCount the totalAssetCount to set
   */
  public void setTotalAssetCount(int pTotalAssetCount) {
    mTotalAssetCount = pTotalAssetCount;
  }

 
  //---------------------------------------------------
  /**
   * Update statistics for validation state.
   * 
   * @param pAssetImportState
   */
  public void updateValidationStatistics(AssetImportState pAssetImportState)
  {
    // calculate amount of errors, new, modified, unchanged assets.
    if (FieldValidator.FAILURE.equals(pAssetImportState.getValidateResult()))
    {
      mValidateErrorCount++;
    }
    else if (pAssetImportState.getIsNew())
    {
      mValidateNewCount++;
    }
    else if (pAssetImportState.getModified())
    {
      mValidateModifiedCount++;
    }
    else
    {
      mValidateUnchangedCount++;
    }
    
    // warnings are counted in addition to the categories above
    if (FieldValidator.WARNING.equals(pAssetImportState.getValidateResult()))
    {
      mValidateWarningCount++;
    }
    
    mTotalAssetCount++;
  }
  
  //---------------------------------------------------
  /**
   * Clear statistics information.
   */
  public void clear() {
    mTotalAssetCount = 0;
    mValidateErrorCount = 0;
    mValidateModifiedCount = 0;
    mValidateNewCount = 0;
    mValidateUnchangedCount = 0;
    mValidateWarningCount = 0;
  }
  
  private int mValidateModifiedCount;
  private int mValidateNewCount;
  private int mValidateUnchangedCount;
  private int mValidateErrorCount;
  private int mValidateWarningCount;
  private int mTotalAssetCount;
}
