/*
 * Holds the state of one asset edit: the component paths of the asset, view and property services,
 * the data those services keep, the asset wrapper and its version string. Services are never held
 * as objects; each lookup resolves a stored path against the current request from
 * ServletUtil.getCurrentRequest, so lookups only work while a request is active. The view and
 * property path maps are created on first use and then act as caches. The property-service
 * overloads that take a MappedPropertyView or AssetWrapper first record a path (a custom attribute
 * or the repository default), then resolve it through the one-argument lookup.
 */
package atg.remote.assetmanager.editor.service;

import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.web.viewmapping.MappedPropertyView;

import java.util.HashMap;
import java.util.Map;

public class AssetEditorInfo {

  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/AssetEditorInfo.java#2 $$Change: 651448 $";

  /**
   * Path resolved on every getAssetService call; while it is null, getAssetService returns null.
   */
  private String mAssetServicePath;

  /**
   * Opaque data owned by the asset service, stored and returned unchanged; unlike the map fields
   * it is never created on demand.
   */
  private Object mAssetServiceData;

  // [ MappedItemView.getId() -> service data]
  private Map mAssetViewServiceData;

  // [ DynamicPropertyDescriptor.getName() -> service data]
  private Map mAssetPropertyServiceData;

  /**
   * The factory reads item mappings from this wrapper; while it is null, no view names or view
   * state are built.
   */
  private AssetWrapper mAssetWrapper;

  private String mAssetVersionString;

  /**
   * Initialize
   */
  public void setAssetServicePath(String pAssetServicePath) {
    mAssetServicePath = pAssetServicePath;
  }

  public String getAssetServicePath() {
    return mAssetServicePath;
  }

  /**
   * Convenience method to return AssetService based on mAssetServicePath
   */
  public AssetService getAssetService() {
    // Resolves again on each call and keeps no instance, so a caller that calls this twice, as the
    // factory does, resolves the path twice.
    if (mAssetServicePath != null) {
      DynamoHttpServletRequest prequest = ServletUtil.getCurrentRequest();
      AssetService service = (AssetService) prequest
          .resolveName(mAssetServicePath);
      return service;
    }
    return null;
  }

  /**
   * Initialize
   */
  public void setAssetServiceData(Object pAssetServiceData) {
    mAssetServiceData = pAssetServiceData;
  }

  public Object getAssetServiceData() {
    return mAssetServiceData;
  }

  /**
   * Initialize
   */
  public void setAssetViewServiceData(Map pAssetViewServiceData) {
    mAssetViewServiceData = pAssetViewServiceData;
  }

  public Object getAssetViewServiceData() {
    // Created on first read so callers can put entries without a null check; calling the setter
    // with null makes the next read start a new empty map.
    if (mAssetViewServiceData == null) {
      mAssetViewServiceData = new HashMap();
    }
    return mAssetViewServiceData;
  }

  /**
   * Initialize
   */
  public void setAssetPropertyServiceData(Map pAssetPropertyServiceData) {
    mAssetPropertyServiceData = pAssetPropertyServiceData;
  }

  public Map getAssetPropertyServiceData() {
    if (mAssetPropertyServiceData == null) {
      mAssetPropertyServiceData = new HashMap();
    }
    return mAssetPropertyServiceData;
  }

  /**
   * Convenience method to keep ref to asset wrapper
   */
  public void setAssetWrapper(AssetWrapper pAssetWrapper) {
    mAssetWrapper = pAssetWrapper;
  }

  public AssetWrapper getAssetWrapper() {
    return mAssetWrapper;
  }

  public void setAssetVersionString(String pAssetVersionString) {
    mAssetVersionString = pAssetVersionString;
  }

  public String getAssetVersionString() {
    return mAssetVersionString;
  }
  
  /**
   * Delegates to the service resolved from mAssetServicePath, so that path must be set and must
   * resolve in the current request before this is called.
   */
  public boolean isAssetVersionConflict() {
    return getAssetService().isAssetVersionConflict(this);
  }

  //
  // AssetViewService related
  //

  /**
   * [ asset type -> view index ] of the view to switch to after loading asset
   */
  Map mPropertyTabs = new HashMap();

  /**
   * Initialize [ ItemViewMapping.getId() -> AssetViewService component path]
   */
  private Map mAssetViewServices;

  /**
   * This map is created when the object is built and its getter has no null check, so whatever map
   * is passed here is returned as-is.
   */
  public void setPropertyTabs(Map pPropertyTabs) {
    mPropertyTabs = pPropertyTabs;
  }

  /**
   * Values are read by the factory as Integer view indexes keyed by asset type, e.g. a type mapped
   * to 1 opens the second view.
   */
  public Map getPropertyTabs() {
    return mPropertyTabs;
  }

  public void setAssetViewServices(Map pAssetViewServices) {
    mAssetViewServices = pAssetViewServices;
  }

  /**
   * Return Map of [ ItemViewMapping.getId() -> AssetViewService component path]
   */
  public Map getAssetViewServices() {
    // Filled by the factory with each view service path it resolves, keyed by item view mapping
    // id, so later lookups skip the attribute and default handling.
    if (mAssetViewServices == null) {
      mAssetViewServices = new HashMap();
    }
    return mAssetViewServices;
  }

  /**
   * Convenience method to return AssetViewService based on ItemViewMapping.id
   */
  public AssetViewService getAssetViewService(String pId) {
    // Returns null when no path has been recorded for this id; this method applies no default.
    String path = (String) getAssetViewServices().get(pId);
    if (path != null) {
      DynamoHttpServletRequest prequest = ServletUtil.getCurrentRequest();
      return (AssetViewService) prequest.resolveName(path);
    }
    return null;
  }

  //
  // AssetPropertyService related
  //

  /**
   * Initialize [ DynamicPropertyDescriptor.getName() ->
   * AssetPropertyService component path]
   */
  private Map mAssetPropertyServices;

  public void setAssetPropertyServices(Map pAssetPropertyServices) {
    mAssetPropertyServices = pAssetPropertyServices;
  }

  /**
   * Return Map of [ DynamicPropertyDescriptor.getName() ->
   * AssetPropertyService component path]
   */
  public Map getAssetPropertyServices() {
    // Filled on first use by initializeAssetPropertyServicePath, keyed by property name.
    if (mAssetPropertyServices == null) {
      mAssetPropertyServices = new HashMap();
    }
    return mAssetPropertyServices;
  }

  /**
   * Convenience method to return AssetPropertyService based on
   * DynamicPropertyDescriptor.name
   */
  public AssetPropertyService getAssetPropertyService(String pPropertyName) {
    // Only resolves a path that is already recorded; the two-argument overloads record the custom
    // or default path first.
    String path = (String) getAssetPropertyServices().get(pPropertyName);
    if (path != null) {
      DynamoHttpServletRequest prequest = ServletUtil.getCurrentRequest();
      return (AssetPropertyService) prequest.resolveName(path);
    }
    return null;
  }

  /**
   * Convenience method to return AssetPropertyService based on
   * DynamicPropertyDescriptor.name and MappedPropertyView
   */
  public AssetPropertyService getAssetPropertyService(
      String pPropertyName,
      MappedPropertyView pMappedPropertyView)
  {
    String assetPropertyServicePath = (String) getAssetPropertyServices().get(
        pPropertyName);

    // Runs only on a cache miss, so an existing entry, including one supplied through
    // setAssetPropertyServices, takes precedence over the view's attribute.
    if (assetPropertyServicePath == null) {
      // initialize assetPropertyService into assetPropertyServices map
      initializeAssetPropertyServicePath(pPropertyName, pMappedPropertyView);
    }

    // Can still return null if the recorded path does not resolve in the current request.
    return getAssetPropertyService(pPropertyName);
  }

  /**
   * Convenience method to return AssetPropertyService based on
   * DynamicPropertyDescriptor.getName()
   */
  public AssetPropertyService getAssetPropertyService(
      String pPropertyName,
      AssetWrapper pAssetWrapper)
  {
    String assetPropertyServicePath = (String) getAssetPropertyServices().get(
        pPropertyName);

    if (assetPropertyServicePath == null) {
      // The view is derived from the wrapper and may be null; in that case the default path is
      // recorded.
      MappedPropertyView mappedPropertyView = ServiceUtils.getMappedPropertyView(
          pAssetWrapper,
          pPropertyName);
      // initialize assetPropertyService into assetPropertyServices map
      initializeAssetPropertyServicePath(pPropertyName, mappedPropertyView);
    }

    return getAssetPropertyService(pPropertyName);
  }

  /**
   * Chooses the path from the view's customAssetPropertyService attribute, or the repository
   * default when there is no view or no attribute, and caches it under the property name.
   */
  protected void initializeAssetPropertyServicePath(
      String pPropertyName,
      MappedPropertyView pMappedPropertyView)
  {
    String assetPropertyServicePath = null;

    if (pMappedPropertyView != null) {
      Map propertyAttributes = pMappedPropertyView.getAttributes();
      assetPropertyServicePath = (String) propertyAttributes
          .get("customAssetPropertyService");
    }

    // If custom AssetPropertyService ref not specified on property view mapping
    // use RepositoryAssetPropertyService
    if (assetPropertyServicePath == null) {
      assetPropertyServicePath = new String(
          "/atg/remote/assetmanager/editor/service/RepositoryAssetPropertyService");
    }

    // Overwrites any earlier entry for the name; later calls for this property go straight to
    // resolution.
    getAssetPropertyServices().put(pPropertyName, assetPropertyServicePath);
  }
}
