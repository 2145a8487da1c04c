package atg.remote.assetmanager.operations.service;

import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;

import java.util.List;
import java.util.Map;

/**
 *
 * This Interface provides methods which should be implemented to act on repository items.
 *
 *
 */
public interface RepositoryOperationServiceHelper {
  /**
   * Fields declared in an interface are always public, static and final, so this constant cannot
   * be reassigned. The CLASS_VERSION fields of the model classes lack final and can be.
   */
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/operations/service/RepositoryOperationServiceHelper.java#2 $$Change: 651448 $";

  /**
   * This method called before the item deleted.
   */
  String beforeDeleteItems(RepositoryOperationInvocationState pInvocationState);

  /**
   * This method called before the item deleted.
   */
  String beforeDeleteItem(String pAssetURI);

  /**
   * This method called after the item deleted.
   */
  void afterDeleteItem(String pAssetURI);

  /**
   * This method called before the custom operation.
   */
  String beforeCustomOperation(RepositoryOperationInvocationState pInvocationState);

  /**
   * This method will execute custom operation
   */
  String customOperation(String pAssetURI, RepositoryOperationInvocationState pInvocationState, Map<String, AssetChangeDetails> mChanges);

  /**
   * This method will executed after custom operation.
   */
  void afterCustomOperation(RepositoryOperationInvocationState pInvocationState, RepositoryOperationResultState pResult,
                      List<String> pSuccesses, Map<String, List<String>> pFailures);

  /**
   * This method will return special delete confirmation message to display.
   * @param pTypeNameMap
   * @return
   */
  public String getSpecialDeleteConfirmationMessage(Map<String, String> pTypeNameMap);
}
