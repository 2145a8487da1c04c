package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.common.service.MessageInfo;
import atg.remote.assetmanager.editor.model.AssetState;

import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Implementations of this service provide remote API support for retrieving an
 * AssetState, and perform server side update of the Asset and service
 * data for the AssetService and AssetPropertyService implementations.
 */
public interface AssetService {

  // /////////////////////////////////////////////
  // constants

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/AssetService.java#2 $$Change: 651448 $";

  // /////////////////////////////////////////////
  // Methods

  /**
   * Load asset to service data. Then create an AssetState based on
   * AssetPropertyService implementations. Set any information retrieved in
   * AssetEditorInfo.
   */
  public AssetState createAssetState(AssetEditorInfo pEditorInfo);

  /**
   * Create a new asset.
   * 
   * @param pAssetType
   *        asset type
   * @param pAssetName
   *        asset name
   * @param pParentPath
   *        path containing post edit asset
   * @param pFolderPath The path of the folder into which items are to be added.
   * @param pCheckOut if true, the asset will be updated and, if needed, checked
   *        out.
   */
  public void createAsset(
      AssetEditorInfo pEditorInfo,
      String pAssetType,
      String pAssetName,
      String pParentPath, 
      String pFolderPath,
      boolean pCheckOut);
  
  /**
   * Add a previously created asset.
   */
  public void addAsset(
      AssetEditorInfo pEditorInfo,
      Collection pPropertyNames);

  /*
   * Update the Item Link properties of the asset.
   */
  public void linkAsset(AssetEditorInfo pEditorInfo);

  /**
   * Apply updates to existing asset and service data for the AssetService and
   * AssetPropertyService implementations.
   */
  public void updateAsset(
      AssetEditorInfo pEditorInfo,
      Collection pPropertyNames);
  
  /**
   * Validate updates to existing asset and service data for the AssetService and
   * AssetPropertyService implementations.
   */
  public void validateUpdateAsset(
      AssetEditorInfo pEditorInfo,
      Collection pPropertyNames);

  /**
   * Validate a new asset.
   * 
   * @param pEditorInfo
   *        the editor info
   */
  public void validateNewAsset(
      AssetEditorInfo pEditorInfo,
      Collection pPropertyNames);
  
  
  /**
   * Validate getting asset version.
   */
  public void validateGetAsset(
      AssetEditorInfo pEditorInfo);  
  
  /**
   * Indicates if asset and service data for the AssetService has been modified.
   */
  public boolean isModifiedAsset(
      AssetEditorInfo pEditorInfo,
      Collection pPropertyNames);

  /**
   * Like the other queries here, it receives the whole AssetEditorInfo. AssetEditorInfo itself
   * only delegates its version-conflict check to this service, which it resolves from its path on
   * each request.
   */
  public boolean isLockedAsset(
      AssetEditorInfo pEditorInfo);

  /**
   * Return last modified date of current item.
   */
  public String getLastModifiedDate(AssetEditorInfo pAssetEditorInfo);

  /**
   * Return version string for editing asset
   * @param pAssetEditorInfo The editor info
   * @return The version string
   */
  public String getAssetVersionString(AssetEditorInfo pAssetEditorInfo);
  
  /**
   * Return true if there is a version conflict.
   * @param pAssetEditorInfo The editor info.
   * @return true on a version conflict
   */
  public boolean isAssetVersionConflict(AssetEditorInfo pAssetEditorInfo);
  
  
  /**
   * Clear asset and service data.
   */
  public void clear(AssetEditorInfo pEditorInfo);

  /**
   * Untyped, matching AssetEditorInfo's assetServiceData, which is held as a plain Object.
   */
  public Object createAssetServiceData();

  /**
   * Add error message.
   */
  public void addError(String pMessage);

  /**
   * Add error message associated with propertyName.
   */
  public void addError(
      String propertyName,
      String pMessage);

  /**
   * Get error messages.
   */
  public List<MessageInfo> getErrors();

  /**
   * Check for error messages.
   */
  public boolean hasErrors();

  /**
   * Add warning message.
   */
  public void addWarning(String pMessage);

  /**
   * Add warning message associated with propertyName.
   */
  public void addWarning(
      String propertyName,
      String pMessage);

  /**
   * Get warning messages.
   */
  public List<MessageInfo> getWarnings();

  /**
   * Check for warning messages.
   */
  public boolean hasWarnings();

  /**
   * Add success message associated with propertyName.
   */
  public void addSuccessMessage(
      String propertyName,
      String pMessage);

  /**
   * Get success messages.
   */
  public List<MessageInfo> getSuccessMessages();

  /**
   * Check for success messages.
   */
  public boolean hasSuccessMessages();

  /**
   * Add info message.
   */
  public void addInformationMessage(String pMessage);

  /**
   * Add info message associated with propertyName.
   */
  public void addInformationMessage(
      String propertyName,
      String pMessage);

  /**
   * Get info messages.
   */
  public List<MessageInfo> getInformationMessages();

  /**
   * Check for info messages.
   */
  public boolean hasInformationMessages();

  /**
   * AssetEditorStateFactory passes a change details map to the editor state only when it is
   * non-null and non-empty.
   */
  public void addChangeDetails(
      String pName,
      boolean pAdded,
      boolean pChanged,
      boolean pRemoved);

  /**
   * Records a single property name with its value as a string.
   */
  public void addPropertyChanged(
      String pName,
      String pValue);

  /**
   * Return the asset change details map.
   */
  public Map getAssetChangeDetailsMap();

}
