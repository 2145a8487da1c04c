package atg.remote.assetmanager.transfer.model;

import atg.core.util.StringUtils;

import java.util.List;

/**
 * Keeps information about validation of header of imported file.
 */
public class FileHeaderValidationResultState {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/model/FileHeaderValidationResultState.java#2 $$Change: 651448 $";

  //---------------------------------------------------
  public FileHeaderValidationResultState() {
    super();
  }

  //---------------------------------------------------
  /**
   * @param pHeaderStatus
   */
  public FileHeaderValidationResultState(String pHeaderStatus) {
    super();
    mHeaderStatus = pHeaderStatus;
  }

  //---------------------------------------------------
  /**
   * @param pHeaderStatus
   * @param pPropertyNames
   */
  public FileHeaderValidationResultState(String pHeaderStatus, List<String> pPropertyNames) {
    super();
    mHeaderStatus = pHeaderStatus;
    mPropertyNames = pPropertyNames;
    
    mErrorDetails = StringUtils.joinStringsWithNonRepeatingSeparator(
        pPropertyNames.toArray(new String[0]), 
        ',', false, false);
  }

  
  //---------------------------------------------------
  /**
   * @param pHeaderStatus
   * @param pErrorDetails
   */
  public FileHeaderValidationResultState(String pHeaderStatus, String pErrorDetails) {
    super();
    mHeaderStatus = pHeaderStatus;
    mErrorDetails = pErrorDetails;
  }
  
  //---------------------------------------------------
  /**
   * @param pHeaderStatus the headerStatus to set
   */
  public void setHeaderStatus(String pHeaderStatus) {
    mHeaderStatus = pHeaderStatus;
  }
  //---------------------------------------------------
  /**
   * @return the headerStatus
   */
  public String getHeaderStatus() {
    return mHeaderStatus;
  }

  //---------------------------------------------------
  /**
   * @return the propertyNames
   */
  public List<String> getPropertyNames() {
    return mPropertyNames;
  }

  //---------------------------------------------------
  /**
   * @param pPropertyNames the propertyNames to set
   */
  public void setPropertyNames(List<String> pPropertyNames) {
    mPropertyNames = pPropertyNames;
  }

  //---------------------------------------------------
  /**
   * @return the errorDetails
   */
  public String getErrorDetails() {
    return mErrorDetails;
  }

  //---------------------------------------------------
  /**
   * @param pErrorDetails the errorDetails to set
   */
  public void setErrorDetails(String pErrorDetails) {
    mErrorDetails = pErrorDetails;
  }

  private String mHeaderStatus;
  //list of property names reported by the header validation
  private List<String> mPropertyNames;
  private String mErrorDetails;
}
