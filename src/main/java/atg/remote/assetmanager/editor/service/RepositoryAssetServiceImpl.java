package atg.remote.assetmanager.editor.service;

import atg.adapter.secure.GenericSecuredMutableRepositoryItem;
import atg.adapter.version.CurrentVersionItem;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.common.service.ContentPropertyChangeUtility;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositoryUtils;
import atg.repository.content.ContentPropertyItemDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.service.asset.RepositoryAssetWrapper;
import atg.versionmanager.AssetVersion;
import atg.versionmanager.VersionManager;
import atg.versionmanager.VersionManagerURI;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * This is an implementation of the AssetService interface.
 */
public class RepositoryAssetServiceImpl extends AssetServiceImpl
  implements RepositoryAssetService {

  /**
   * Version string
   */
  public static String CLASS_VERSION =
    "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/RepositoryAssetServiceImpl.java#2 $$Change: 651448 $";

  /**
   * Repository id property name
   */
  public static final String ID_PROPERTY_NAME = "$id";

  /**
   * Asset version and repository version separator.
   */
  public static String ASSET_VERSION_VERSION_SEPARATOR = ":";

  /**
   * Variable for the VersionManager property
   */
  private VersionManager mVersionManager;

 
  //-------------------------------------
  // Default constructor
  //-------------------------------------
  public RepositoryAssetServiceImpl() {

  }
  
  //-------------------------------------
  // Properties
  //-------------------------------------
  //---------------------------------------------------------------------------
  // property: VersionManager
  //---------------------------------------------------------------------------
  /**
   * Sets property VersionManager
   * @beaninfo
   *        description: The ATG Version Manager component.
   **/
  public void setVersionManager(VersionManager pVersionManager) {
    mVersionManager = pVersionManager;
  }

  /**
   * Returns property VersionManager
   **/
  public VersionManager getVersionManager() {
    return mVersionManager;
  }

  /**
   * Create a generic DCAS state object that has all services that
   * can be applied to the given asset
   * @param pEditorInfo editor info object
   **/
  public AssetState createAssetState(AssetEditorInfo pEditorInfo) {
    AssetState state = super.createAssetState(pEditorInfo);
    if (state == null) return null;

    AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
    if (assetWrapper == null) return state;

    Object asset = assetWrapper.getAsset();
    if (asset instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem) asset;
      // Only repository items can mark the state transient; other assets keep the state from the
      // superclass.
      if (item.isTransient()) {
        state.setTransient(true);
      }
    }

    return state;
  }

  /**
   * Determines whether the current asset set in the given
   * asset editor info object can only be read, not modified.
   * @param pEditorInfo the given asset editor info object
   **/
  public boolean isLockedAsset(AssetEditorInfo pEditorInfo) {
    AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();

    return SecurityUtils.isReadonlyAsset(assetWrapper);
  }

  /** 
   * Gets the lastModifiedDate of the given asset object.
   * @param pEditorInfo the given asset editor info object
   **/
  public String getLastModifiedDate(AssetEditorInfo pEditorInfo) {
    AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
    if (assetWrapper == null) return null;

    Object asset = assetWrapper.getAsset();
    RepositoryItemDescriptor desc = null;
    if (asset instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem) asset;
      try {
        // For a secured item, its original descriptor is used, so the
        // ContentPropertyItemDescriptor test sees that descriptor and not the secured one.
        if (item instanceof GenericSecuredMutableRepositoryItem)
          desc = ((GenericSecuredMutableRepositoryItem) item).
            getOriginalItemDescriptor();
        else desc = item.getItemDescriptor();
      } catch (RepositoryException e) {
        if (isLoggingError()) {
          logError(e);
        }
      }
      // A last-modified date exists only for content property item descriptors that define a
      // last-modified property. In every other case the result is null.
      if (desc instanceof ContentPropertyItemDescriptor) {
        RepositoryPropertyDescriptor propdesc = ((ContentPropertyItemDescriptor)
        desc).getLastModifiedProperty();
        if (propdesc != null) {
          String lastModifiedPropertyName = propdesc.getName();
          Timestamp lastModifiedValue = (Timestamp) item.getPropertyValue
            (lastModifiedPropertyName);
          if (lastModifiedValue != null) {
            // Timestamp.toString gives the form yyyy-mm-dd hh:mm:ss.fffffffff.
            return lastModifiedValue.toString();
          }
        }
      }
    }

    return null;
  }
    
  /**
   * Get asset version from VersionManager and repository version.
   * @param pEditorInfo the given asset editor info object
   * @return asset version
   **/
  public String getAssetVersionString(AssetEditorInfo pEditorInfo) {
    AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
    if (assetWrapper == null) return null;

    Object asset = assetWrapper.getAsset();

    if (asset instanceof GenericSecuredMutableRepositoryItem) {
      if (isLoggingDebug())
            logDebug("Unwrapping secured asset.");
      // The secured wrapper is unwrapped first so the CurrentVersionItem test below sees the
      // underlying item rather than the wrapper.
      asset = ((GenericSecuredMutableRepositoryItem) asset).getRepositoryItem();
    }
    if (asset instanceof CurrentVersionItem && mVersionManager != null) {
      String assetVersionValue = null;      
      CurrentVersionItem item = (CurrentVersionItem) asset;
      try {
            VersionManagerURI assetURI = AssetUtils.createVersionManagerURI(item);
            AssetVersion av = mVersionManager.getAssetVersion(assetURI);
            // get asset version string
            assetVersionValue = av.getVersion().getVersionAsString();
            if (isLoggingDebug())
            logDebug("Asset version value: " + assetVersionValue);
      } catch (Exception e) {
        if (isLoggingError()) {
          logError(e);
        }
      }
      if (assetVersionValue != null) {
        String versionValue = ServiceUtils.getVersionPropertyVersion(item);
        if (versionValue == null) {
            if (isLoggingDebug())
            logDebug("Version value is null.");
            // When the asset version is known but the repository version is not, null is returned,
            // and isAssetVersionConflict then reports no conflict.
            return null;
        }
            // This builds the combined form "repository:asset"; repository version "4" and asset
            // version "7" give "4:7". If the VersionManager lookup throws, assetVersionValue stays
            // null and the plain repository-item branch below returns only "4".
            String version = versionValue + ASSET_VERSION_VERSION_SEPARATOR + assetVersionValue;
            if (isLoggingDebug())
            logDebug("Version: " + version);
        return version;
      }
    }
    if (asset instanceof RepositoryItem) {
      String version = null;
      RepositoryItem item = (RepositoryItem) asset;
      version = ServiceUtils.getVersionPropertyVersion(item);
      if (isLoggingDebug())
            logDebug("Version: " + version);
      return version;
    }

    return super.getAssetVersionString(pEditorInfo);
  }

  /**
   * Return whether the asset changed from the asset version
   * stored in the given asset editor info object.
   * @param pEditorInfo the given asset editor info object
   *
   * @return true if the asset has a conflict version number, 
   * false otherwise.
   **/
  public boolean isAssetVersionConflict(AssetEditorInfo pEditorInfo) {
    
    String origVersionStr = pEditorInfo.getAssetVersionString();
    if (isLoggingDebug())
            logDebug("Original version: " + origVersionStr);
    String currentVersionStr = getAssetVersionString(pEditorInfo);
    if (isLoggingDebug())
            logDebug("Current version: " + currentVersionStr);
    
    AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
    if (assetWrapper == null || origVersionStr == null ||
        currentVersionStr == null)
      return false;

    Object asset = assetWrapper.getAsset();

    if (asset instanceof CurrentVersionItem){
      // if the repository version is the same, but the asset version changed
      // then the asset is only checked-out
      // -- assume no changes have been made
      // -- return no conflict exists
      if(mVersionManager != null){
        // Both strings are split on the separator and the second part is read, so they are
        // expected in the combined "repository:asset" form that getAssetVersionString builds when
        // a VersionManager is set. For example, original "1:2" and current "1:3" give parts
        // ["1","2"] and ["1","3"].
        String [] origVerSplit = StringUtils.splitStringAtString(origVersionStr,ASSET_VERSION_VERSION_SEPARATOR); 
        String [] currentVerSplit = StringUtils.splitStringAtString(currentVersionStr,ASSET_VERSION_VERSION_SEPARATOR); 
        if(origVerSplit.length > 1 && currentVerSplit.length > 1 &&
           !origVerSplit[1].equals(currentVerSplit[1])){
          // asset version is different check repository version
          // if repository is "1" then only checked-out (No updates were made so no version conflict)    
          if("1".equals(currentVerSplit[0])){
            if (isLoggingDebug())
              logDebug("Current version checked out only. No updates were made.");

          return false;      
        }
      }
      }
    }
    
    // conflict exists if userVersion is different than
    // the asset version

    if (origVersionStr.equals(currentVersionStr)) {
      if (isLoggingDebug())
        logDebug("No version conflict exists.");
      return false;
    }

    if (isLoggingDebug())
        logDebug("Version conflict exists.");
    return true;
  }

  /**
   * Clear any state associated with the current asset.
   **/
  public void clear(AssetEditorInfo pEditorInfo) {

  }

  /**
   * Create the asset service object used for this type of asset.
   **/
  public Object createAssetServiceData() { 
    return new AssetServiceInfo();
  }

  /**
   * Do pre-validation for the createAsset operation.
   * @param pEditorInfo the given asset editor info object
   * @param pUpdates updates the updates for the asset being updated
   **/
  public void preValidateNewAsset(AssetEditorInfo pEditorInfo,
                                  Collection pUpdates) {
    AssetWrapper wrapper = pEditorInfo.getAssetWrapper();
    // Both checks run and add errors independently; neither stops the other. The asset must be a
    // repository item.
    checkForUniqueId((RepositoryItem) wrapper.getAsset(), pUpdates);
    checkForRequiredProperties(wrapper, pUpdates);
  }

  /**
   * Do pre-validation for the updateAsset operation.
   * @param pEditorInfo the given asset editor info object
   * @param pUpdates updates the updates for the asset being updated
   **/
  public void preValidateUpdateAsset(AssetEditorInfo pEditorInfo,
                                     Collection pUpdates) {
    checkForConcurrentUpdateError(pEditorInfo);
  }

  /**
   * Update the Item wrapped by the asset editor info object.
   * @param pEditorInfo the given asset editor info object
   * @param pUpdates the property updates for the asset being updated
   **/
  public void doUpdateAsset(AssetEditorInfo pEditorInfo, Collection pUpdates) {
    // Errors raised during pre-validation stop the update before anything is applied.
    if (hasErrors()) return;

    RepositoryItem item =
      (RepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
    MutableRepository repository =
      (MutableRepository) item.getRepository();
    try {
      updateAssetViews(pEditorInfo, pUpdates);
      // View updates may add errors. The item is then left unsaved, although the views were
      // already applied.
      if (hasErrors()) return;

      // The edited item is fetched for update and stored; this runs only when no errors were
      // raised before.
      MutableRepositoryItem mutableitem =
        repository.getItemForUpdate
          (item.getRepositoryId(),
           item.getItemDescriptor().getItemDescriptorName());
      
      repository.updateItem(mutableitem);

      // Transient items get no success message, although they still go through updateItem.
      if (!(mutableitem.isTransient())) {
        String successMessage = AssetManagerResources.format
          ("repAssetService.updatedSuccessMessage",
           item.getItemDisplayName());
        addSuccessMessage(successMessage);
      }
    } catch (Exception e) {
      String error = AssetManagerResources.format
        ("repAssetService.errorUpdatingItem");
      addError(error);
      if (isLoggingError()) {
        logError(e);
      }
    }
 }

  /**
   * Does any post processing after the updateAsset operation
   * for this asset.
   * @param pEditorInfo the given asset editor info object
   * for which this asset belongs
   * @param pUpdates the updates for the asset being updated
   **/
  public void postUpdateAsset(AssetEditorInfo pEditorInfo,
                              Collection pUpdates) {
    updateContentProperties(pEditorInfo);
  }

  /**
   * Do the createAsset operation on the given asset editor info
   * object.
   * @param pEditorInfo the given asset editor info object
   * @param pContainerPath if not null, the path of the repository
   *                       to create the item in
   * @param pTypeName, if not null, the type of the asset to create
   * @param pParentAssetURI, if not null the parent asset of the asset
   *                         being created
   * @param pLinkPropertyName, if not null the property name to link
   *                           the parent to the child asset
   * @param pReverseLink whether the child asset is linked to the
   *                     parent with the child asset the owning
   *                     side of the link relationship.
   **/
  public void doCreateAsset(AssetEditorInfo pEditorInfo,
                            String pContainerPath,
                            String pTypeName,
                            String pParentAssetURI,
                            String pLinkPropertyName,
                            boolean pReverseLink) {
    MutableRepository repository = (MutableRepository)
      ServiceUtils.getRepositoryFromNameOrPath(pContainerPath);

    try {
      RepositoryItemDescriptor itemDescriptor =
        repository.getItemDescriptor(pTypeName);
      
      // The permission check comes before createItem, so no item is created for a type the user
      // cannot create.
      if(!SecurityUtils.isCreatableType(itemDescriptor)) {
        String noPermissionError = AssetManagerResources.format
          ("repAssetService.createPermissionDenied");
        addError(noPermissionError);
        return;
      }

      MutableRepositoryItem item = repository.createItem(pTypeName);
      String uri = AssetUtils.createAssetURI(item);
      pEditorInfo.setAssetWrapper(new RepositoryAssetWrapper(item,uri));

      // set the service data needed for linking
      
      AssetServiceInfo assetInfo = (AssetServiceInfo)
        pEditorInfo.getAssetServiceData();
      assetInfo.setParentAssetURI(pParentAssetURI);
      assetInfo.setLinkPropertyName(pLinkPropertyName);
      assetInfo.setReverseLink(pReverseLink);
      // With a reverse link the child owns the link property, so it is set now on the new, not yet
      // added item. Forward links wait for doAddAsset.
      if (pReverseLink) {
        linkAsset(pEditorInfo);
      }
    } catch (Exception e) {
      String error = AssetManagerResources.format
        ("repAssetService.errorCreatingItemOfType",
         pTypeName);
      addError(error);
      if (isLoggingError()) {
        logError(e);
      }
    } 
  }

  /**
   * Add the asset for the current asset editor info object.
   * @param pEditorInfo the given asset editor info object
   * @param pUpdates the updates for the asset being updated
   **/
  public void doAddAsset(AssetEditorInfo pEditorInfo,
                         Collection pUpdates) {
    if (hasErrors()) return;
    
    MutableRepositoryItem item =
      (MutableRepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
    MutableRepository repository =
      (MutableRepository) item.getRepository();
    boolean rollback = true;
    try {
      String id = findRepositoryIdFromUpdates(pUpdates);
      // only need to create a new item if id has changed
      if (id != null && !id.equals(item.getRepositoryId())) {
        if (isLoggingDebug())
          logDebug("USING NEW ID: " + id);
        // Here the item is replaced by a copy created under the new id. Only writable, non-null
        // properties carry over.
        item = copyItemWithNewId(id, item);
        String uri = AssetUtils.createAssetURI(item);
        pEditorInfo.setAssetWrapper(new RepositoryAssetWrapper(item,uri));
      }
      
      // The copy must happen before this step, so the view updates land on the item now held by
      // the editor info and not on the discarded original.
      updateAssetViews(pEditorInfo, pUpdates);
      
      updateContentProperties(pEditorInfo);
      
      // exit out now before adding item
      if (hasErrors()) return;
      
      // addItem runs only after all updates and content properties succeed. Its result replaces
      // the wrapper, so later steps and the URI use the added item.
      RepositoryItem addedItem = repository.addItem(item);
      String uri = AssetUtils.createAssetURI(addedItem);
      pEditorInfo.setAssetWrapper(new RepositoryAssetWrapper(addedItem,uri));

      // resolve link properties
      
      AssetServiceInfo assetInfo = (AssetServiceInfo)
        pEditorInfo.getAssetServiceData();
      if (assetInfo != null) {
        String parentAssetURI = assetInfo.getParentAssetURI();
        String linkPropertyName = assetInfo.getLinkPropertyName();
        boolean reverseLink = assetInfo.getReverseLink();
        // Forward links are made only here, after the child has been added, because the parent's
        // property then points at the added item. Reverse links were already set in doCreateAsset.
        if (!reverseLink) {
          linkAsset(pEditorInfo);
          addPropertyChanged(parentAssetURI, linkPropertyName);
        } else {
          // fire property change for link property so UI will update
          addPropertyChanged(uri, linkPropertyName);
        }
        // The link data is cleared so that a later add through the same service data does not link
        // again.
        assetInfo.setParentAssetURI(null);
        assetInfo.setLinkPropertyName(null);
        assetInfo.setReverseLink(false);
      }

      addChangeDetails(uri, true, false, false);

      String successMessage = AssetManagerResources.format
        ("repAssetService.createdSuccessMessage",
         item.getItemDisplayName());
      addSuccessMessage(successMessage);
    } catch (Exception e) {
      String error = AssetManagerResources.format
        ("repAssetService.errorUpdatingItem");
      addError(error);
      if (isLoggingError()) {
        logError(e);
      }
    }
  }

  /**
   * Do the link asset operation.
   * If the reverseLink flag is true, then the source asset
   * should become the child asset of the target asset
   * based on the link property name.  Otherwise, the target
   * asset shoud become the child asset of the source asset.
   * @param pEditorInfo the given asset editor info object
   **/
  public void doLinkAsset(AssetEditorInfo pEditorInfo) {
    if (hasErrors()) return;
    
    if (isLoggingDebug()) {
      logDebug("doLinkAsset");
    }

    AssetServiceInfo assetInfo = (AssetServiceInfo)
      pEditorInfo.getAssetServiceData();
    if (assetInfo == null) return;

    String parentAssetURI = assetInfo.getParentAssetURI();
    String linkPropertyName = assetInfo.getLinkPropertyName();
    boolean reverseLink = assetInfo.getReverseLink();

    // Without both a parent URI and a link property name there is nothing to link, and the call
    // returns silently.
    if (parentAssetURI == null || linkPropertyName == null) return;

    MutableRepositoryItem item =
      (MutableRepositoryItem) pEditorInfo.getAssetWrapper().getAsset();
    MutableRepository repository =
      (MutableRepository) item.getRepository();

    // resolve parentAssetURI
    
    RepositoryItem parentItem = null;
    try {
      AssetWrapper parentWrapper = 
        AssetUtils.getAssetResolver().resolveAsset(parentAssetURI);
      parentItem = ServiceUtils.getAssetRepositoryItem(parentWrapper);
    } catch (AssetResolverException are) {
      if (isLoggingError()) {
        logDebug("unable to resolve " + parentAssetURI + " " + are);
      }
    }

    // An unresolved parent URI, or a parent that is not a repository item, ends the link with an
    // error and changes nothing.
    if (parentItem == null) {
      addError(AssetManagerResources.format
               ("repAssetService.errorFindingLinkParent"));
      return;
    }
      
    try {
      if (reverseLink) {
        if (isLoggingDebug()) {
          logDebug("doLinkAsset: reverseLink setting parentItem " + parentItem);
        }
          DynamicPropertyDescriptor propDesc = 
            item.getItemDescriptor().
            getPropertyDescriptor(linkPropertyName);
          if( propDesc.isMultiValued()) {
            Class compType = propDesc.getComponentPropertyType();
            Object childPropValue = item.getPropertyValue(linkPropertyName);
            if (isLoggingDebug()) {
              logDebug("doLinkAsset: multiValued + " + childPropValue);
            }
            if( childPropValue instanceof Collection ) {
              // When the property's component type is String, the parent's repository id is stored
              // instead of the item. A multi-valued value that is not a Collection is left
              // unchanged.
              if( String.class.isAssignableFrom(compType)){
                ((Collection)childPropValue).add(parentItem.getRepositoryId());
              }
              else {
                ((Collection)childPropValue).add(parentItem);
              }
            }     
          } else {
            // The same rule applies to single-valued properties: a String-typed link gets the id,
            // and any other type gets the item. Any previous value is overwritten.
            if (String.class.isAssignableFrom(propDesc.getPropertyType())){
              item.setPropertyValue(linkPropertyName, parentItem.getRepositoryId());
            }
            else {
              item.setPropertyValue(linkPropertyName, parentItem);
            }
          }
        repository.updateItem(item);
      } else {
        DynamicPropertyDescriptor propDesc = 
          parentItem.getItemDescriptor().
          getPropertyDescriptor(linkPropertyName);
        MutableRepositoryItem mutableParentItem = 
          RepositoryUtils.getMutableRepositoryItem(parentItem);

        if( propDesc.isMultiValued()) {
          Class compType = propDesc.getComponentPropertyType();
          Object childPropValue = parentItem.getPropertyValue(linkPropertyName);
          if (isLoggingDebug()) {
            logDebug("doLinkAsset: multiValued + " + childPropValue);
          }
          if( childPropValue instanceof Collection ) {
            if( String.class.isAssignableFrom(compType)){
              ((Collection)childPropValue).add(item.getRepositoryId());}
            else{
              ((Collection)childPropValue).add(item);}
          }else
            if( childPropValue instanceof RepositoryItem[]){
                RepositoryItem[] oldArray = 
                  (RepositoryItem[]) childPropValue;
                // create a List from the array
                List<RepositoryItem> list =
                  Arrays.asList(oldArray);
                // create another list from the old one, because the returned
                // list does not support adding/modifying of items
                 ArrayList<RepositoryItem> modifiableList = new ArrayList<RepositoryItem>();
                 modifiableList.addAll(list);
                 modifiableList.add(item);
                // convert the list to an array
                RepositoryItem[] modifiedArray = new RepositoryItem[modifiableList.size()];
                ListIterator<RepositoryItem> listIter = modifiableList.listIterator();
                int index=0;
                while (listIter.hasNext()){
                    RepositoryItem ri = listIter.next();
                    modifiedArray[index++] = ri;
                  
                }
                mutableParentItem.setPropertyValue(linkPropertyName, modifiedArray);
          }
        }
        else {
            if (isLoggingDebug()) {
                logDebug("doLinkAsset: singleValued ");
              }

          // A single-valued parent property is overwritten, so the parent ends up linked only to
          // this child.
          mutableParentItem.setPropertyValue(linkPropertyName, item);
        }
        // The parent may live in a different repository from the child, so it is updated through
        // its own repository.
        MutableRepository parentRepository = 
          (MutableRepository) mutableParentItem.getRepository();
        parentRepository.updateItem(mutableParentItem);
      }
    } catch (RepositoryException re) {
      String error = AssetManagerResources.format
        ("repAssetService.errorLinkingItem");
      addError(error);
      if (isLoggingError()) {
        logError(re);
      }
    }
  }

  /**
   * Updates all content property data that was associate with
   * the current asset bean wrapped by the given asset editor
   * info object.
   * @param pEditorInfo the given asset editor info object
   **/
  protected void updateContentProperties(AssetEditorInfo pEditorInfo) {
    if (hasErrors()) return;
    
    try {
      RepositoryItem item = (RepositoryItem)
        pEditorInfo.getAssetWrapper().getAsset();
      String assetURI = AssetUtils.createAssetURI(item);
      Map assetChangeDetailsMap = getAssetChangeDetailsMap();
      AssetChangeDetails assetChangeDetails = (AssetChangeDetails)
        assetChangeDetailsMap.get(assetURI);
      List propertyList = null;
      // When no change details are recorded for this URI, a null property list is passed on.
      if (assetChangeDetails != null) {
        propertyList = assetChangeDetails.getPropertiesChanged();
      }
      ContentPropertyChangeUtility.
        updateContentPropertyItem(item, propertyList);
    } catch (Exception e) {
      String error = AssetManagerResources.format
        ("repAssetService.errorUpdatingContentProperty");
      addError(error);
      if (isLoggingError()) {
        logError(e);
      }
    }
  }

  /**
   * Create a new item with the given id and copy into it all
   * writable, non-null properties of the given item except "id".
   **/
  protected MutableRepositoryItem copyItemWithNewId(String pId,
                           MutableRepositoryItem pItemToCopy)
    throws RepositoryException {
    MutableRepositoryItem newItem = ((MutableRepository)pItemToCopy.getRepository()).createItem
      (pId, pItemToCopy.getItemDescriptor().getItemDescriptorName());
    DynamicPropertyDescriptor[] properties =
      pItemToCopy.getItemDescriptor().getPropertyDescriptors();
    for (DynamicPropertyDescriptor property : properties) {
      // Only the property named "id" is skipped. Null values and read-only properties are not
      // copied either.
      if (!property.getName().equals("id")) {
        Object newValue = pItemToCopy.getPropertyValue(property.getName());
        if (newValue != null && property.isWritable()) {
          newItem.setPropertyValue(property.getName(), newValue);
        }
      }
    }
    return newItem;
  }

  /**
   * For all of the AssetViewUpdate objects in the given list
   * send them to the AssetViewService so they can update their
   * portion of the model based on what changed.
   **/
  private void updateAssetViews(AssetEditorInfo pEditorInfo,
                                Collection pUpdates) {
    if (pUpdates == null) return;
    
    Iterator iter = pUpdates.iterator();
    while (iter.hasNext()) {
      // Every element must be an AssetViewUpdate. Each one is routed to the asset view service
      // registered under its id.
      AssetViewUpdate update = (AssetViewUpdate) iter.next();
      AssetViewService assetViewService =
        pEditorInfo.getAssetViewService(update.getId());
      assetViewService.applyAssetViewUpdate(pEditorInfo, update);
    }
  }
  
  /**
   * Checks for a concurrent update error for the asset bean wrapped
   * by the given asset editor info object.  If there is one set an
   * error.
   * @param pEditorInfo the given asset editor info object
   **/
  private void checkForConcurrentUpdateError(AssetEditorInfo pEditorInfo) {
    Object asset = pEditorInfo.getAssetWrapper().getAsset();
    if (asset instanceof RepositoryItem) {
      RepositoryItem item = (RepositoryItem) asset;
      // A transient item has not been stored yet, so it can never be in a version conflict.
      if (!(item.isTransient()) && isAssetVersionConflict(pEditorInfo)) {
        String error = AssetManagerResources.format
          ("repAssetService.concurrentUpdateError");
        addError(error);
      }
    }
  }

  /**
   * Checks the id property updates in the given collection.  If an
   * id is already used by a non-transient item, adds an error.
   **/
  private void checkForUniqueId(RepositoryItem pItem, Collection pUpdates) {
    try {
      Iterator iter = pUpdates.iterator();
      boolean notfound = true;
      while (iter.hasNext()) {
        Object obj = iter.next();
        if (obj instanceof PropertyEditorAssetViewUpdate) {
          Collection<PropertyUpdate> updates =
            ((PropertyEditorAssetViewUpdate) obj).getPropertyUpdates();
          Iterator<PropertyUpdate> propIter = updates.iterator();
          while (propIter.hasNext()) {
            PropertyUpdate update = propIter.next();
            // Only "$id" updates are checked. An existing item with that id counts only if it is
            // not transient. The first duplicate stops the scan.
            if (ID_PROPERTY_NAME.equals(update.getPropertyName())) {
              RepositoryItem item = pItem.getRepository().getItem
                ((String) update.getPropertyValue(),
                 pItem.getItemDescriptor().getItemDescriptorName());
              if (item != null && !item.isTransient()) {
                String error = AssetManagerResources.format
                  ("repAssetService.uniqueIdProp");
                addError(update.getPropertyName(), error);
                return;
              }
            }
          }
        }
      }
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError(e);
      }
    }
  }

  /**
   * Checks for required properties by checking if the argument
   * list has a property update for all required properties.
   * Any required property not set in the property update
   * adds an error.
   **/
  private void checkForRequiredProperties(AssetWrapper pWrapper,
                                          Collection pUpdates) {
    try {
      RepositoryItem item = (RepositoryItem) pWrapper.getAsset();
      DynamicPropertyDescriptor[] pdescs =
        item.getItemDescriptor().getPropertyDescriptors();
      for (int i = 0; i < pdescs.length; i++) {
        String propName = pdescs[i].getName();
        boolean required = 
          ServiceUtils.isPropertyUIRequired(pdescs[i]) ||
          ServiceUtils.isPropertyRequiredInViewMapping(pWrapper, propName);
        // A property is checked only if it is required by the UI or the view mapping and has no
        // default value.
        if (required && !hasDefaultValue(pdescs[i])) {
          Iterator iter = pUpdates.iterator();
          boolean notfound = true;
          while (iter.hasNext() && notfound) {
            Object obj = iter.next();
            if (obj instanceof PropertyEditorAssetViewUpdate) {
              Collection<PropertyUpdate> updates =
                ((PropertyEditorAssetViewUpdate) obj).getPropertyUpdates();
              Iterator<PropertyUpdate> propIter = updates.iterator();
              while (propIter.hasNext() && notfound) {
                PropertyUpdate update = propIter.next();
                if (update.getPropertyName().equals(propName)) {
                  Object value = update.getPropertyValue();
                  // A matching update with a null value is an error. An update with an empty
                  // collection is accepted, because only the item's current value is checked for
                  // emptiness.
                  if (value == null) {
                    String error = AssetManagerResources.format
                      ("repAssetService.missingRequiredProp");
                    addError(propName, error);
                  }
                  notfound = false;
                }
              }
            } else {
              // Any other update type adds this error once for each required property it is
              // compared against.
              addError(propName, "system does not understand update class "+
                obj.getClass().getName());
            }
          }
          // With no update for the property, the item's current value decides: null or an empty
          // collection is an error.
          if (notfound) {
            Object val = item.getPropertyValue(propName);
            if (val == null || (val instanceof Collection && ((Collection) val).isEmpty()) ) {
              String error = AssetManagerResources.format
                ("repAssetService.missingRequiredProp");
              addError(propName, error);
            }
          }
        }
      }
    } catch (RepositoryException e) {
      if (isLoggingError()) {
        logError(e);
      }
    }
  }

  /**
   * This method returns true if a property descriptor has a default
   * value.
   **/
  private boolean hasDefaultValue(DynamicPropertyDescriptor pDescriptor) {
    // Only repository property descriptors can supply a default; other descriptors count as having
    // none.
    if (pDescriptor instanceof RepositoryPropertyDescriptor &&
        ((RepositoryPropertyDescriptor) pDescriptor).getDefaultValue() != null)
        return true;
    return false;
  }

  /**
   * This method finds the repository id from the property updates.
   * @param pUpdates collection of AssetUpdates
   **/
  private String findRepositoryIdFromUpdates(Collection pUpdates) {
    if (pUpdates != null) {
      Iterator iter = pUpdates.iterator();
      while (iter.hasNext()) {
        AssetViewUpdate viewUpdate = (AssetViewUpdate) iter.next();
        if (viewUpdate instanceof PropertyEditorAssetViewUpdate) {
          PropertyEditorAssetViewUpdate propertyEditorViewUpdate =
            (PropertyEditorAssetViewUpdate) viewUpdate;
          Collection<PropertyUpdate> propertyUpdates =
            propertyEditorViewUpdate.getPropertyUpdates();
          if (propertyUpdates != null) {
            Iterator<PropertyUpdate> propertyIter =
              propertyUpdates.iterator();
            while (propertyIter.hasNext()) {
              PropertyUpdate propertyUpdate = propertyIter.next();
              // The first "$id" update wins; null means the id was not changed.
              if (ID_PROPERTY_NAME.equals(propertyUpdate.getPropertyName())) {
                return (String) propertyUpdate.getPropertyValue();
              }
            }
          }
        }
      }
    }
    return null;
  }
}
