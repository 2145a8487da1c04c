package atg.remote.assetmanager.operations.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;

import java.util.List;
import java.util.Map;

/**
 *
 * This Class provide default implementation of Repository Operation handler.
 *
 *
 */
public class BaseRepositoryOperationServiceHelper extends GenericService
                       implements RepositoryOperationServiceHelper
{
  public static String CLASS_VERSION
    = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/operations/service/BaseRepositoryOperationServiceHelper.java#2 $$Change: 651448 $";

  // -------------------------------------------------------------------------
  /**
   * Constructor for BaseRepositoryOperationServiceHelper.
   */
  public BaseRepositoryOperationServiceHelper() {
    super();
  }  //-- BaseRepositoryOperationServiceHelper()

  /**
   * This method called before the item deleted.
   */
  @Override
  public String beforeDeleteItems(RepositoryOperationInvocationState pInvocationState) {
    // Every String-returning hook here answers null and every void hook does nothing, so a
    // subclass overrides only the steps it needs.
    return null;
  } //-- beforeDeleteItems()

  /**
   * This method called before the item deleted.
   */
  @Override
  public String beforeDeleteItem(String pAssetURI) {
    // pAssetURI is never read, so a null URI passes through without error.
    return null;
  } //-- beforeDeleteItem()

  /**
   * This method called after the item deleted.
   */
  @Override
  public void afterDeleteItem(String pAssetURI) {
  } //-- afterDeleteItem()

  /**
   * This method called before the custom operation.
   */
  @Override
  public String beforeCustomOperation(RepositoryOperationInvocationState pInvocationState) {
    return null;
  } //-- beforeCustomOperation()

  /**
   * This method will do operation on repository item and return failures (if any).
   *
   */
  @Override
  public String customOperation(String pAssetURI, RepositoryOperationInvocationState pInvocationState, Map<String, AssetChangeDetails> pChanges) {
   // pChanges is left untouched and null is returned for any asset, whatever the invocation state
   // holds.
   return null;
  } //-- customOperation()

  /**
   * This method called after the custom operation.
   */
  @Override
  public void afterCustomOperation(RepositoryOperationInvocationState pInvocationState, RepositoryOperationResultState pResult,
                      List<String> pSuccesses, Map<String, List<String>> pFailures) {
  } //-- afterCustomOperation()

  @Override
  public String getSpecialDeleteConfirmationMessage(Map<String, String> pTypeNameMap) {
    // Null is returned for any type map, including an empty or null one.
    return null;
  } //-- getSpecialDeleteConfirmationMessage()
}
