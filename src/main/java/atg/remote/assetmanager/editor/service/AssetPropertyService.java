/*
 * Contract for components that build the PropertyState of one asset property and handle client
 * updates to it. AssetEditorStateFactory resolves the implementation for each property through
 * AssetEditorInfo and calls createPropertyState. The update methods receive the same
 * AssetEditorInfo, so an implementation can reach the asset wrapper and service data kept there.
 */
package atg.remote.assetmanager.editor.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.remote.assetmanager.editor.model.PropertyState;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.web.viewmapping.MappedPropertyView;

/**
 * Provides PropertyState for asset properties.
 */
public interface AssetPropertyService {

  // /////////////////////////////////////////////
  // constants

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/AssetPropertyService.java#2 $$Change: 651448 $";

  // /////////////////////////////////////////////
  // APIs

  public PropertyState createPropertyState(
      AssetEditorInfo pAssetEditorInfo,
      DynamicPropertyDescriptor pPropertyDescriptor,
      MappedPropertyView pMappedPropertyView);

  /**
   * Apply a property state update from client property.
   */
  public void applyPropertyUpdate(
      AssetEditorInfo pAssetEditorInfo,
      PropertyUpdate pPropertyUpdate);

  /**
   * Validate a property state update from client property.
   */
  public void validatePropertyUpdate(
      AssetEditorInfo pAssetEditorInfo,
      PropertyUpdate pPropertyUpdate);

  /**
   * Reports whether the update changes the property, given the editor's current data.
   */
  public boolean isModifiedPropertyUpdate(
      AssetEditorInfo pAssetEditorInfo,
      PropertyUpdate pPropertyUpdate);

  /**
   * Builds per-property service data; AssetEditorInfo has a map keyed by property name where such
   * data can be kept.
   */
  public Object createAssetPropertyServiceData(
      DynamicPropertyDescriptor pPropertyDescriptor);
}
