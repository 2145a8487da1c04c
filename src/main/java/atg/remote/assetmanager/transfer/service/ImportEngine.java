/*
 * Imports a list of prepared asset states into a repository, either creating each asset or
 * updating it through the asset editor service, and files each outcome under new-success, success,
 * unchanged, error or new-error in a shared result. importAssets walks the list and calls
 * importSingleAsset for each entry. When batching is on, groups of assets run inside one
 * transaction, and a batch's results reach the shared result only after that batch commits.
 * importSingleAsset runs updateCollections on multi-valued properties before the add or update
 * call. The context, editor service, view service and formatter must all be set before
 * importAssets runs. Mapped property views are cached across calls.
 */
package atg.remote.assetmanager.transfer.service;

import atg.adapter.secure.GenericSecuredRepository;
import atg.beans.DynamicPropertyDescriptor;
import atg.core.i18n.MultiBundleFormatter;
import atg.core.util.StringUtils;
import atg.dtm.TransactionDemarcation;
import atg.dtm.TransactionDemarcationException;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.editor.service.AssetEditorService;
import atg.remote.assetmanager.editor.service.ImportAssetViewServiceImpl;
import atg.remote.assetmanager.editor.service.RepositoryAssetPropertyService;
import atg.remote.assetmanager.transfer.model.AssetImportState;
import atg.remote.assetmanager.transfer.model.ImportResultItemState;
import atg.remote.assetmanager.transfer.model.ImportResultState;
import atg.remote.assetmanager.transfer.model.PropertyImportState;
import atg.remote.assetmanager.transfer.service.validators.FieldValidator;
import atg.remote.assetmanager.transfer.service.validators.ValidateRepItem;
import atg.repository.Repository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryImpl;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.vfs.VirtualFile;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;
import atg.web.viewmapping.MappedPropertyView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.transaction.Status;
import javax.transaction.TransactionManager;

public class ImportEngine
  extends GenericService
{
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/ImportEngine.java#2 $$Change: 651448 $";

  /**
   * Produces the generic import error message; the failure paths in importAssets and addErrorItem
   * call format on it, so it must be set before any asset can fail.
   */
  private MultiBundleFormatter mMultiBundleFormatter;
  
  /**
   * Get a MultiBundleFormatter for formatting messages.
   */
  public MultiBundleFormatter getMultiBundleFormatter() {
     return mMultiBundleFormatter;
  }

  /**
   * This method sets a MultiBundleFormatter for formatting messages.
   */
  public void setMultiBundleFormatter(MultiBundleFormatter pMultiBundleFormatter){
    mMultiBundleFormatter = pMultiBundleFormatter;  
  }

  /**
   * The ImportResultState stores result of the import
   */
  private ImportResultState mImportResultState;
  

  /**
   * Get the ImportResultState object. 
   */
  public ImportResultState getImportResultState() {
     return mImportResultState;
  }

  /**
   * Sets the ImportResultState object. 
   */
  public void setImportResultState(ImportResultState pImportResultState) {
     mImportResultState = pImportResultState;  
  }


  /**
   * To be injected
   */
  private ImportContext mContext;

  /**
   * Gets the value of the mContext property.
   * 
   * @return the value of the mContext property.
   */
  public ImportContext getContext() {
    return mContext;
  }

  /**
   * Sets the value of the mContext property.
   * 
   * @param pContext
   *          the value for the mContext property.
   */
  public void setContext(ImportContext pContext) {
    mContext = pContext;
  }

  /**
   * Shared by every asset: importSingleAsset installs a fresh editor info under the session id for
   * each asset and points the override view service at the import view service.
   */
  private AssetEditorService mAssetEditorService;

  public AssetEditorService getAssetEditorService() {
    return mAssetEditorService;
  }

  public void setAssetEditorService(AssetEditorService pAssetEditorService) {
    mAssetEditorService = pAssetEditorService;
  }

  /**
   * Receives the context's import property names on each new or modified asset, and its absolute
   * name becomes the editor service's override view service.
   */
  private ImportAssetViewServiceImpl mImportAssetViewService;

  public ImportAssetViewServiceImpl getImportAssetViewService() {
    return mImportAssetViewService;
  }
  
  public void setImportAssetViewService(ImportAssetViewServiceImpl pImportAssetViewService) {
    mImportAssetViewService = pImportAssetViewService;
  }
  
  /**
   * Counts assets per transaction. Because the check is size <= ++batchIndex, any value below 1
   * other than -1 commits after every asset, just like 1.
   */
  private int mTransactionBatchSize = -1; // -1 disables transaction batching
  public void setTransactionBatchSize(int pTransactionBatchSize)
  {
    mTransactionBatchSize = pTransactionBatchSize;
  }
  
  public int getTransactionBatchSize()
  {
    return mTransactionBatchSize;
  }

  private int mPageSize;
  public int getPageSize() {
    return mPageSize;
  }
  
  public void setPageSize(int pPageSize) {
    this.mPageSize = pPageSize;
  }


  /**
   * Cache from keys of the form "containerPath:type:propName" to MappedPropertyView, filled by
   * getMappedPropertyView.
   */
  private Map mMappedPropertyViews; 
  /**
   * @return mMappedPropertyViews
   */
  public Map getMappedPropertyViews()
  {
    // Created lazily so getMappedPropertyView can store entries even when no map was injected.
    if(mMappedPropertyViews == null) {
      mMappedPropertyViews = new HashMap();
    }
    return mMappedPropertyViews;
  }

  /**
   * @param pMappedPropertyViews
   */
  public void setMappedPropertyViews(Map pMappedPropertyViews)
  {
    mMappedPropertyViews = pMappedPropertyViews;
  }
  
  /**
   * import assets to DB (create new or update existing assets) 
   * @param pAssetImportStates - List of AssetImportState objects
   * @param pUID - unique id for this session 
   */
  public void importAssets(List<AssetImportState> pAssetImportStates, String pUID) {
    
    // A fresh result on every call, so callers see only this run. It is set before the empty
    // check, so null or empty input leaves an empty result with no status.
    setImportResultState(new ImportResultState());
    
    // check input
    if((pAssetImportStates == null) || pAssetImportStates.isEmpty()) {
      return;
    }
    
    int currentBatchSize;
    
    // Index of the first asset whose outcome is not yet in the shared result; the catch block
    // reports every asset from here to the end as failed.
    int topOfBatch = 0;
    
    TransactionDemarcation td = null;
    try {
      currentBatchSize = getTransactionBatchSize();
    
      ImportResultState batchImportResultState;
      
      // With batching, outcomes collect in a per-batch state and the first transaction starts
      // here; without batching they go straight into the shared result with no transaction
      // demarcation.
      if (-1 != currentBatchSize)
        {
          batchImportResultState = new ImportResultState();
          td = new TransactionDemarcation();
          td.begin(getTransactionManager(), 3);
        }
      else
        {
          batchImportResultState = getImportResultState();
        }
      
      int batchIndex = 0;
      
      for (int i = 0; i < pAssetImportStates.size(); i++) {
          AssetImportState assetImportState = pAssetImportStates.get(i);
          // importSingleAsset catches its own exceptions and records the failure, so one bad asset
          // does not stop the loop; only the transaction status check or the demarcation calls can
          // abort the run.
          importSingleAsset(pUID, assetImportState, batchImportResultState);
          if(null == td) {
            // Without batching each asset is already recorded in the shared result.
            topOfBatch = i + 1;
          }
          if(null != td) {
              // any status other than active aborts the import
              if(Status.STATUS_ACTIVE != td.getTransaction().getStatus()) {
                if(isLoggingDebug()) {
                  logDebug("STATUS_MARKED_ROLLBACK on item " + i + ": " + assetImportState);
                }
                
                // Goes to the catch below, which rolls back the open batch and discards that
                // batch's collected outcomes in favour of generic error entries.
                throw new TransactionDemarcationException(td.getTransaction().toString());
                }
            
                // Example with batch size 3: after indexes 0, 1 and 2, batchIndex reaches 3, so
                // the batch commits and topOfBatch becomes 3. A new transaction starts at once,
                // even after the last asset.
                if (currentBatchSize <= ++batchIndex)
                  {
                    // Commits before merging, so the shared result only ever holds outcomes of
                    // committed work.
                    td.end();
                    td = null;
                    
                    ImportResultState importResultState = getImportResultState();
                    importResultState.getErrorItems().addAll(batchImportResultState.getErrorItems());
                    importResultState.getNewErrorItems().addAll(batchImportResultState.getNewErrorItems());
                    importResultState.getNewSuccessItems().addAll(batchImportResultState.getNewSuccessItems());
                    importResultState.getSuccessItems().addAll(batchImportResultState.getSuccessItems());
                    importResultState.getUnchangedItems().addAll(batchImportResultState.getUnchangedItems());

                    batchImportResultState = new ImportResultState();
                    
                    batchIndex = 0;
                    topOfBatch = i + 1;
                    td = new TransactionDemarcation();
                    td.begin(getTransactionManager(), 3);
                  }
            }
        }

      // Commits the final partial batch. When the list length is an exact multiple of the batch
      // size, this ends the empty transaction opened after the last full batch.
      if(null != td) {
          td.end();

          ImportResultState importResultState = getImportResultState();
          importResultState.getErrorItems().addAll(batchImportResultState.getErrorItems());
          importResultState.getNewErrorItems().addAll(batchImportResultState.getNewErrorItems());
          importResultState.getNewSuccessItems().addAll(batchImportResultState.getNewSuccessItems());
          importResultState.getSuccessItems().addAll(batchImportResultState.getSuccessItems());
          importResultState.getUnchangedItems().addAll(batchImportResultState.getUnchangedItems());
      }
      
      // Means only that the run was not aborted; individual assets may still sit in the error
      // lists.
      getImportResultState().setStatus("SUCCESS");
    } catch(Exception ex) {
      if(null != td) {
        try {
          // Ends the open batch with rollback requested, so none of its uncommitted writes
          // persist.
          td.end(true);
        } catch(TransactionDemarcationException tde) {
          if(isLoggingError()) {
            logError(tde);
          }
        }
      }
      if(isLoggingError()) {
        logError(ex.getMessage(), ex);
      }
      ImportResultState importResultState = getImportResultState();
      importResultState.setStatus("FAIL");
      importResultState.setCause(new ImportException(ex.getMessage(), ex));
      
      // Every asset listed below gets this one generic message, whatever caused the abort.
      String msg = getMultiBundleFormatter().format("importEngine.error.general");
      
      // Without batching topOfBatch follows the last recorded asset, so only the rest are listed here.
      for (int i = topOfBatch; i < pAssetImportStates.size(); i++)
        {
          // Example with batch size 2 and five assets, aborting while asset 3 runs: assets 0 and 1
          // are committed and topOfBatch is 2, so assets 2, 3 and 4 are reported here, including
          // asset 4, which never ran.
          AssetImportState assetImportState = pAssetImportStates.get(i);
          Map<String, PropertyImportState> propertyImportStates = assetImportState.getPropertyImportStates();

          ImportResultItemState importResultItemState = new ImportResultItemState();
          // ID and displayNameDefault are read by these fixed keys; when either is absent that
          // field stays unset.
          if(propertyImportStates.containsKey("ID")) {
            importResultItemState.setId(propertyImportStates.get("ID").getValue());
          }
          if(propertyImportStates.containsKey("displayNameDefault")) {
            importResultItemState.setDisplayName(propertyImportStates.get("displayNameDefault").getValue());
          }
          
          boolean modified = assetImportState.getModified();
          boolean isNew = assetImportState.getIsNew();          
          // new or modified assets get the error message
          if (isNew || modified){
              importResultItemState.setErrorMessage(msg);              
          }
          
          // new - go to newErrorItems
          if (isNew) {
              importResultState.getNewErrorItems().add(importResultItemState);
              
          } // modified - go to errorItems
          else if (modified) {
              importResultState.getErrorItems().add(importResultItemState);
              
          } else {
              importResultState.getUnchangedItems().add(importResultItemState);
          }
          
        }
    }
  }

  /**
   * Import one asset to DB (create new or update existing asset). Store result to
   * pImportResultState 
   *  
   * @param pUID
   * @param pAssetImportState
   * @param pImportResultState
   */
  private void importSingleAsset(String pUID, AssetImportState pAssetImportState, ImportResultState pImportResultState) {
    Map<String, PropertyImportState> propertyImportStates = pAssetImportState.getPropertyImportStates();
    
    // Every asset state must carry an ID entry. This lookup sits outside the try, so a missing
    // entry escapes to importAssets and aborts the run.
    String id = propertyImportStates.get("ID").getValue();

    // The repository, its path and the item descriptor all come from the context's single asset
    // type, so every asset in a run shares one type.
    String assetType = mContext.getAssetType();
    Repository repository = TransferUtils.getRepositoryByAssetType(assetType);
    String repositoryPathName = TransferUtils.getRepositoryPathName(assetType);
    String itemDescriptorName = TransferUtils.getItemDescriptorName(assetType);
    try {
      // This URI from repository name, item descriptor and id is used only to resolve assets that
      // already exist.
      String assetURI = AssetUtils.createAssetURI((Object) null, (RepositoryItem) null, (VirtualFile) null, repository.getRepositoryName(), TransferUtils.getItemDescriptorName(assetType), id, (String) null);
      if(isLoggingDebug()) {
        logDebug("IMPORTING " + id + " " + assetURI);
      }

      boolean modified = pAssetImportState.getModified();
      boolean isNew = pAssetImportState.getIsNew();
      boolean successupdate = true;
      boolean successnew = true;

      AssetWrapper assetWrapper = null;
      String errorMessage = null;
      // Assets that failed validation are never written. New ones are listed with their joined
      // property errors, modified ones are resolved so their wrapper can be reported, and
      // unmodified ones are recorded nowhere.
      if(FieldValidator.FAILURE.equals(pAssetImportState.getValidateResult())) {  
        if(isNew) {
          ImportResultItemState importResultItemState = new ImportResultItemState(id, getAssetDisplayName(pAssetImportState), getAssetErrors(pAssetImportState));
          pImportResultState.getNewErrorItems().add(importResultItemState);
        } else if(modified) {
          assetWrapper =  AssetUtils.getAssetResolver().resolveAsset(assetURI);
          ImportResultItemState importResultItemState = new ImportResultItemState(assetWrapper, getAssetErrors(pAssetImportState));
          pImportResultState.getErrorItems().add(importResultItemState);
        }
       
        return;
      }

      if(!isNew && !modified) {
        // An unchanged asset is only resolved so that its wrapper can be reported.
        assetWrapper =  AssetUtils.getAssetResolver().resolveAsset(assetURI);
      } else {
        // One view update carries all of the asset's property updates under the fixed id that the
        // override view service is keyed by.
        PropertyEditorAssetViewUpdate assetViewUpdate = new PropertyEditorAssetViewUpdate();
        assetViewUpdate.setId("OverrideViewServiceKey");
        assetViewUpdate.setPropertyUpdates(pAssetImportState.getPropertyUpdates());
        List<PropertyEditorAssetViewUpdate> assetViewUpdates = new ArrayList<PropertyEditorAssetViewUpdate>();
        assetViewUpdates.add(assetViewUpdate);

        // Reset for each asset, because the view and editor services are shared components.
        mImportAssetViewService.setImportProperties(mContext.getPropertyNames());
        mAssetEditorService.setOverrideAssetViewService(mImportAssetViewService.getAbsoluteName());

        if(isNew) {
          if(isLoggingDebug()) {
            logDebug("importAssets: handleAdd");
          }

          String assetServicePath = null;
          try {
            // The form handler path comes from the item mapping; a mapping failure is logged and
            // the path stays null.
            MappedItem mappedItem = ServiceUtils.getItemMapping(repositoryPathName, itemDescriptorName, null);
            assetServicePath = mappedItem.getFormHandler().getPath();
          } catch (ItemMappingException ime) {
            if(isLoggingError()) {
              logError(ime);
            }
          }
          AssetEditorInfo editorInfo = mAssetEditorService.createAssetEditorInfo(pUID, null, repositoryPathName, itemDescriptorName, assetServicePath);
          // Replaces any editor info left under this session id, so each asset starts from new
          // editor state.
          mAssetEditorService.replaceAssetEditorInfo(pUID, editorInfo);

          String folderPropertyName = mContext.getFolderPropertyName();
          String parentAssetURI = null;
          if(folderPropertyName != null) {
            // The folder property's converted value is the parent asset URI, so when the context
            // names a folder property, every asset state must hold it.
            parentAssetURI = (String)pAssetImportState.getPropertyImportStates().get(folderPropertyName).getConvertedValue();
          }
          // Steps run in order and each is gated on the one before: create, then update
          // collections only if creation left no errors, then addAsset only if the collection
          // update returned no message.
          editorInfo.getAssetService().createAsset(editorInfo, repositoryPathName, itemDescriptorName, parentAssetURI, folderPropertyName, true);
          errorMessage = getErrorMessage(editorInfo);
          if(errorMessage != null) {
            successnew = false;
          }else {
            errorMessage = updateCollections(mAssetEditorService.getEditorInfo(pUID), pAssetImportState, repositoryPathName, itemDescriptorName, null);
            if(errorMessage == null) {
              editorInfo.getAssetService().addAsset(editorInfo, assetViewUpdates);            
            }else {
              successnew = false;
            }
            errorMessage = getErrorMessage(editorInfo);
            if(errorMessage != null) {
              successnew = false;
            }
          }

          assetWrapper =  editorInfo.getAssetWrapper();
          // Clears the service's errors so the next asset under the same session id does not
          // inherit them.
          mAssetEditorService.getEditorInfo(pUID).getAssetService().getErrors().clear();
        } else if(modified) {
          assetWrapper =  AssetUtils.getAssetResolver().resolveAsset(assetURI);
          // The editor info is built from the resolved wrapper, so updateCollections can read the
          // item's current collection sizes for append positions.
          AssetEditorInfo editorInfo = mAssetEditorService.createAssetEditorInfo(pUID, assetWrapper, null, null, AssetEditorService.getAssetServicePath(assetWrapper));
          mAssetEditorService.replaceAssetEditorInfo(pUID, editorInfo);
          errorMessage = updateCollections(editorInfo, pAssetImportState, null, null, assetWrapper);
          if(errorMessage == null) {
            editorInfo.getAssetService().updateAsset(editorInfo, assetViewUpdates);
          }else {
            successupdate = false;
          }
          errorMessage = getErrorMessage(editorInfo);
          if(errorMessage != null) {
            successupdate = false;
          }

          assetWrapper =  editorInfo.getAssetWrapper();
          mAssetEditorService.getEditorInfo(pUID).getAssetService().getErrors().clear();
        }
      }
      // The checks run in a fixed order: failed update, failed creation, new success, unchanged,
      // updated. For example, a new asset whose createAsset left errors lands in newErrorItems
      // carrying that error text.
      ImportResultItemState importResultItemState = new ImportResultItemState(assetWrapper, errorMessage);
      // failed update - go to errorItems
      if (!successupdate)
        {
          pImportResultState.getErrorItems().add(importResultItemState);
        }
      
      // failed creation - go to newErrorItems
      else if (!successnew)
        {
          pImportResultState.getNewErrorItems().add(importResultItemState);
        }      
      else if (isNew)
        {
          pImportResultState.getNewSuccessItems().add(importResultItemState);
        }      
      // no action - go to unchangedItems
      else if (!modified)
        {
          pImportResultState.getUnchangedItems().add(importResultItemState);
        }      
      else 
        {
          pImportResultState.getSuccessItems().add(importResultItemState);
        }
    } catch(AssetResolverException are) {
      if(isLoggingError()) {
        logError("asset resolver error during importAsset " + are);
      }
      // A resolver failure and any other exception both end in addErrorItem, so the loop in
      // importAssets carries on with the next asset.
      addErrorItem(pAssetImportState, id, pImportResultState);
    } catch (Exception e) {
      e.printStackTrace(System.out);
      addErrorItem(pAssetImportState, id, pImportResultState);
    }
  }

  /**
   * Records an asset whose import failed in the list matching its state; as in importAssets' catch,
   * an asset that was neither new nor modified is listed as unchanged, without an error message.
   */
  private void addErrorItem(AssetImportState pAssetImportState, String pId, ImportResultState pImportResultState) {
    String displayName = "";
    try {
      displayName = getAssetDisplayName(pAssetImportState);
    } catch (RepositoryException re) {
      if(isLoggingError()) {
        logError(re);
      }
    }
    // The generic error message is attached only to new or modified assets.
    boolean unchanged = !pAssetImportState.getIsNew() && !pAssetImportState.getModified();
    ImportResultItemState importResultItemState = new ImportResultItemState(pId, displayName,
        unchanged ? null : getMultiBundleFormatter().format("importEngine.error.general"));
    if(pAssetImportState.getIsNew()) {
      pImportResultState.getNewErrorItems().add(importResultItemState);
    } else if(unchanged) {
      pImportResultState.getUnchangedItems().add(importResultItemState);
    } else {
      pImportResultState.getErrorItems().add(importResultItemState);
    }
  }
  
  /**
   * Takes the transaction manager from the repository behind the context's asset type, and yields
   * null for repository classes other than the two tested.
   */
  private TransactionManager getTransactionManager() 
  {
    Repository r = TransferUtils.getRepositoryByAssetType(mContext.getAssetType());
    if (r instanceof RepositoryImpl)
      return ((RepositoryImpl)r).getTransactionManager();

    else if (r instanceof GenericSecuredRepository)
      return ((GenericSecuredRepository)r).getTransactionManager();

    else
      return null;
  }

  /**
   *  
   * Importer validates al it's property values and creates (saves) AssetImportState object.
   * In preview page user "validation result" and "error messages" for each porperty.
   * Here we concatenate all error messages for the given asset
   */
  private String getAssetErrors(AssetImportState pAssetImportState) {
    StringBuilder errors = new StringBuilder();

    Map<String, PropertyImportState> properties = pAssetImportState.getPropertyImportStates();
    for(String propName : properties.keySet()) {
      PropertyImportState property = properties.get(propName);
      if(!StringUtils.isBlank(property.getErrorMessage())) {
        // A newline goes only before the second and later entries; for example, errors on
        // properties a and b give "a:msg1\nb:msg2", in the map's key order.
        if(!StringUtils.isBlank(errors.toString())) {
          errors.append("\n");
        }
        errors.append(propName).append(":").append(property.getErrorMessage());
      }
    }

    return errors.toString();
  }

  /**
   * Get error mesage from AssetService  
   */
  private String getErrorMessage(AssetEditorInfo pEditorInfo) {
    String errorMessage = null;
    // Returns null when the asset service holds no errors, otherwise the error collection's
    // toString.
    if(pEditorInfo.getAssetService().getErrors() != null && pEditorInfo.getAssetService().getErrors().size() > 0) {
      errorMessage = pEditorInfo.getAssetService().getErrors().toString();
    }
    return errorMessage;
  }

  /**
   * Calculate where the property values should be added (first, last, where...).
   * 
   * Updates Collection types (List, Set, Map).
   *
   * Returns error message in case there is any - for instance missing related item was provided in input for the given property  
   */
  private String updateCollections(AssetEditorInfo pEditorInfo, AssetImportState pAssetImportState, String pContainerPath, String pItemType, AssetWrapper pAssetWrapper) throws RepositoryException {
    // For a new asset pAssetWrapper is null, and the property descriptor below is then looked up
    // from pContainerPath and pItemType instead of the item.
    RepositoryItem item = ServiceUtils.getAssetRepositoryItem(pAssetWrapper);    
    RepositoryItemDescriptor itemDescriptor = TransferUtils.getItemDescriptorByAssetType(mContext.getAssetType());

    for(Map.Entry<String, PropertyImportState> propEntry : pAssetImportState.getPropertyImportStates().entrySet()) {
      PropertyImportState propertyImportState = propEntry.getValue();
      // Only multi-valued properties are handled here; single values travel in the view updates
      // passed to addAsset or updateAsset.
      if(propertyImportState.isMultiValued()) {
        String propDisplayName = propEntry.getKey();
        // Keys of the property states are display names, mapped here to repository property names.
        String propName = mContext.getPropertyName(propDisplayName);
        Object propValue = propertyImportState.getConvertedValue();
        // When no component values are given, these empty lists and index -1 go to
        // updateCollectionProperty unchanged.
        List mapKeys = Collections.EMPTY_LIST;
        List values = Collections.EMPTY_LIST;
        
        int index = -1;
        RepositoryPropertyDescriptor propDescriptor = (RepositoryPropertyDescriptor)itemDescriptor.getPropertyDescriptor(propName);
        RepositoryItemDescriptor propItemDesc = propDescriptor.getComponentItemDescriptor();
        String[] compVals = propertyImportState.getComponentValues();
        boolean isMap = (propDescriptor.getPropertyType() == Map.class);
        if(compVals  != null) {
          values = new ArrayList();
          if(isMap) {
            mapKeys = new ArrayList();
          }
          for(String compVal : compVals) {          
            String value = null;
            if(isMap) {
              // Splits map components on "=". For example, "k=v" gives key k and value v, "k"
              // gives value null, and "a=b=c" gives key a and value b.
              String[] keyValue = compVal.split("=");
              String key = keyValue[0];
              value = (keyValue.length > 1 ? keyValue[1] : null);
              mapKeys.add(key);
            } else {
              value = compVal;
            }
            if(ImportContext.TYPE_REPOSITORY_ITEM.equals(propDescriptor.getComponentPropertyType().getName())) {
              // Repository-item components are trimmed and looked up as items of the property's
              // component item descriptor; the item objects, not the strings, are stored.
              RepositoryItem propItem = ValidateRepItem.lookupRepItem(value.trim(), propItemDesc);
              values.add(propItem);
            }else {
              values.add(value);
            }
          }

          // The insert position is computed only when component values exist.
          index = calculateIndex(propName, propValue, item);
        }

        MappedPropertyView mappedPropertyView = getMappedPropertyView(pContainerPath, pItemType, pAssetWrapper, propName);
        RepositoryAssetPropertyService propertyService = (RepositoryAssetPropertyService)pEditorInfo.getAssetPropertyService(propName, mappedPropertyView);

        DynamicPropertyDescriptor propertyDescriptor = null;
        try {
          if(item != null) {
            propertyDescriptor = item.getItemDescriptor().getPropertyDescriptor(propName);
          }else {
            propertyDescriptor = ServiceUtils.getRepositoryFromNameOrPath(pContainerPath).getItemDescriptor(pItemType).getPropertyDescriptor(propName);
          }
        } catch(RepositoryException re) {
          System.out.println("error gettin prop desc " + propName);
        }

        // The property state must exist on the editor info before updateCollectionProperty can
        // change it.
        propertyService.createPropertyState(pEditorInfo, propertyDescriptor, mappedPropertyView);

        propertyService.updateCollectionProperty(pEditorInfo, propName, mapKeys, values, index);

        // Stops at the first property that leaves errors, so later multi-valued properties are not
        // processed.
        if(pEditorInfo.getAssetService().getErrors() != null && pEditorInfo.getAssetService().getErrors().size() > 0) {
          return pEditorInfo.getAssetService().getErrors().toString();
        }
      }
    }

    return null;
  }

  protected MappedPropertyView getMappedPropertyView(String pContainerPath, String pItemType, AssetWrapper pAssetWrapper, String pPropName) {

    String key = null;
    if(pAssetWrapper != null) {
      // Keys on the wrapper's container and type when one exists, otherwise on the passed path and
      // type; with a null path and type the key is "null:null:propName".
      key = new String(pAssetWrapper.getContainerPath() + ":" + pAssetWrapper.getType() + ":" + pPropName);
    }else {
      key = new String(pContainerPath + ":" + pItemType + ":" + pPropName);
    }

    MappedPropertyView mappedPropView = (MappedPropertyView)getMappedPropertyViews().get(key);

    // On a miss the view is looked up and stored; a null result is stored as well, so that key is
    // looked up again on every call.
    if(mappedPropView == null) {      
      mappedPropView = ServiceUtils.getMappedPropertyView(pContainerPath, pItemType, pAssetWrapper, pPropName);
      getMappedPropertyViews().put(key, mappedPropView);
    }

    return mappedPropView;
  }
  
  /**
   * Calculate where the property values should be added (begining, end)
   */
  private int calculateIndex(String pPropName, Object pPropValue, RepositoryItem pItem) {
    // Stays -1, meaning no explicit position, unless the context flags the property as prepend or
    // append.
    int index = -1;
    if(pPropValue instanceof List) {
      // For lists, prepend gives 0 and append gives the existing list's size; append wins when
      // both are flagged. For example, appending to an item with 4 entries gives 4.
      if(mContext.isPrependProperty(pPropName)) {
        index = 0;
      }
      if(mContext.isAppendProperty(pPropName)) {
        // New assets have no item, so append on a list keeps -1, or 0 if prepend was also flagged.
        if(pItem != null) {
          index = ((List)pItem.getPropertyValue(pPropName)).size();
        }
      }
    }else if(mContext.isPrependProperty(pPropName) || mContext.isAppendProperty(pPropName)) { // support for APPEND/PREPEND collection types other than List
      // For sets and maps, either flag yields the existing collection's size, so prepend does not
      // mean position 0 here.
      if(pPropValue instanceof Set) {
        if(pItem != null) {
          index = ((Set)pItem.getPropertyValue(pPropName)).size();
        }
      }
      if(pPropValue instanceof Map) {
        if(pItem != null) {
          index = ((Map)pItem.getPropertyValue(pPropName)).size();
        }
      }
    }  
    return index;
  }  
  
  /**
   * The display name is needed in case the asset import fails
   */
  private String getAssetDisplayName(AssetImportState pAssetImportState) throws RepositoryException {
    RepositoryItemDescriptor itemDescriptor = TransferUtils.getItemDescriptorByAssetType(mContext.getAssetType());
    // Uses the item descriptor's display-name property; when the asset state has no entry for it,
    // "" is returned.
    String propName = ServiceUtils.getDisplayNamePropertyName(itemDescriptor);

    PropertyImportState propState = pAssetImportState.getPropertyImportStates().get(propName);
    return propState != null ? propState.getValue() : "";
  }
}
