package atg.remote.assetmanager.operations.model;

import atg.flex.messaging.services.ResultState;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.operations.service.RepositoryOperationService;

import java.util.Map;

/**
 *
 * This class represents the status of operation initiated on repository item in InvocationState.
 *
 */
public class RepositoryOperationResultState extends ResultState
{
  public static String CLASS_VERSION
    = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/operations/model/RepositoryOperationResultState.java#2 $$Change: 651448 $";

  /**
   * Status and message both start null until a setter runs.
   */
  String mStatus = null;

  String mMessage = null;

  /**
   * Holds details of Asset types that are changed within invocation.
   * Holds null value by default.
   * */
  private Map<String, AssetChangeDetails> mAssetChangeDetailsMap;

  //---------------------------------------------------------------------------

  /**
   * Constructor for RepositoryOperationResultState.
   */
  public RepositoryOperationResultState()
  {
  }

  //---------------------------------------------------------------------------
  // Getter-Setter Method Region
  //---------------------------------------------------------------------------

  public String getStatus()
  {
    return mStatus;
  }

  public void setStatus(String pStatus)
  {
    mStatus = pStatus;
  }

  public String getMessage()
  {
    return mMessage;
  }

  public void setMessage(String pMessage)
  {
    mMessage = pMessage;
  }

  /**
   * Set map consisting details of Asset types that are changed within invocation.
   * @param pAssetChangeDetailsMap
   */
  public void setAssetChangeDetailsMap(
          Map<String, AssetChangeDetails> pAssetChangeDetailsMap) {
    // The map is stored as given, without a copy, and stays null until this setter is called.
    mAssetChangeDetailsMap = pAssetChangeDetailsMap;
  }

  /**
   * Return map consisting details of Asset types that are changed within invocation.
   * @return mAssetChangeDetailsMap
   */
  public Map<String, AssetChangeDetails> getAssetChangeDetailsMap() {
    return mAssetChangeDetailsMap;
  }

  /**
   * Returns true if repository item was not operated upon successfully.
   */
  public boolean isFailure()
  {
    // The status is read through getStatus rather than the field, so a subclass overriding that
    // getter changes this test as well.
    return RepositoryOperationService.STATUS_NO_SUCCESS.equals(getStatus());
  }
}
