package atg.remote.assetmanager.transfer.service;

import atg.flex.messaging.services.Transactional;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.transfer.model.AssetExportType;
import atg.remote.assetmanager.transfer.model.AssetImportState;
import atg.remote.assetmanager.transfer.model.AssetsValidationResultSate;
import atg.remote.assetmanager.transfer.model.ExportResult;
import atg.remote.assetmanager.transfer.model.FileHeaderValidationResultState;
import atg.remote.assetmanager.transfer.model.ImportListPage;
import atg.remote.assetmanager.transfer.model.ImportResultItemState;
import atg.remote.assetmanager.transfer.model.ImportResultState;
import atg.remote.assetmanager.transfer.model.PreviewResult;
import atg.remote.assetmanager.transfer.model.ValidationState;
import atg.servlet.DynamoHttpServletRequest;

import java.util.List;
import java.util.Map;

import org.apache.commons.fileupload.FileUploadException;

/**
 * The TransferService serves as the main API to handle import and export requests from
 * the BCC client. Requests are delegated to the sub-engines to handle them individually.
 */
public class TransferService extends GenericService {
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/transfer/service/TransferService.java#2 $$Change: 651448 $";

  /**
   * URL query parameter containing the UID of the session which a file is associated with.
   */
  public static String SESSION_ID_PARAMETER = "sessionId";
  /**
   * Path to the Nucleus component which takes care of uploading files.
   */
  public static String UPLOAD_ENGINE_PATH = "/atg/remote/assetmanager/transfer/service/UploadEngine";

  /**
   * Constructor.
   */
  public TransferService() {}


  //---------------------------------------------------------------------------
  // Member Accessors: Import/Export Engines
  //---------------------------------------------------------------------------

  private UploadEngine mUploadEngine;
  /**
   * @see #mUploadEngine
   */
  public UploadEngine getUploadEngine() {
    return mUploadEngine;
  }

  /**
   * @see #mUploadEngine
   */
  public void setUploadEngine(UploadEngine pUploadEngine) {
    mUploadEngine = pUploadEngine;
  }


  private ValidationEngine mValidationEngine;
  /**
   * @see #mValidationEngine
   */
  public ValidationEngine getValidationEngine() {
    return mValidationEngine;
  }

  /**
   * @see #mValidationEngine
   */
  public void setValidationEngine(ValidationEngine pValidationEngine) {
    mValidationEngine = pValidationEngine;
  }


  private ImportEngine mImportEngine;
  /**
   * @see #mImportEngine
   */
  public ImportEngine getImportEngine() {
    return mImportEngine;
  }

  /**
   * @see #mImportEngine
   */
  public void setImportEngine(ImportEngine pImportEngine) {
    mImportEngine = pImportEngine;
  }


  private ExportEngine mExportEngine;
  /**
   * @see #mExportEngine
   */
  public ExportEngine getExportEngine() {
    return mExportEngine;
  }

  /**
   * @see #mExportEngine
   */
  public void setExportEngine(ExportEngine pExportEngine) {
    mExportEngine = pExportEngine;
  }

  private PreviewEngine mPreviewEngine;
  /**
   * @see #mPreviewEngine
   */
  public PreviewEngine getPreviewEngine() {
    return mPreviewEngine;
  }

  /**
   * @see #mPreviewEngine
   */
  public void setPreviewEngine(PreviewEngine pPreviewEngine) {
    mPreviewEngine = pPreviewEngine;
  }


  private PushService mPushEngine;
  /**
   * @see #mPushEngine
   */
  public PushService getPushEngine() {
    return mPushEngine;
  }

  /**
   * @see #mPushEngine
   */
  public void setPushEngine(PushService pPushEngine) {
    mPushEngine = pPushEngine;
  }


  //---------------------------------------------------------------------------
  // API: Import
  //---------------------------------------------------------------------------

  /**
   * Delegate to the UploadEngine in order to store the data contained in the given request.
   * @param pRequest incoming HTTP request
   */
  public void performFileUpload(DynamoHttpServletRequest pRequest) {
    try {
      // A parse failure is not passed to the caller. It is only written to the log, and only when
      // error logging is enabled.
      mUploadEngine.uploadFile(pRequest);
    } catch (FileUploadException fue) {
      if (isLoggingError()) {
        logError("Unable to upload a file because of problems with parsing request", fue);
      }
    }
  }

  /**
   * Perform file header validation, extracting and validating the property information
   * contained in the header row.
   * @param pSessionId UID of the session containing the file
   * @return header validation result state
   */
  public FileHeaderValidationResultState performFileHeaderValidation(String pSessionId) {
    // The file is looked up by session id, so it must already have been uploaded under that same
    // id.
    return mValidationEngine.validateFileHeader(mUploadEngine.getUploadedFile(pSessionId));
  }

  /**
   * Resets the validation engine and performs initial validation to the number of assets
   * specified in the validation engine configuration.
   */
  public void performInitialValidation() {
    // Resetting first makes a repeated initial validation start over instead of continuing from
    // the previous run.
    mValidationEngine.reset();
    mValidationEngine.validateAssets(mValidationEngine.getInitialValidationCount());
  }

  /**
   * Performs complete validation of all remaining assets.
   */
  public void performCompleteValidation() {
    // A count of -1 asks the engine to validate every asset that is still unvalidated.
    mValidationEngine.validateAssets(-1);
  }

  /**
   * Returns a paged list of validated asset import items.
   * @param pFromIndex offset of the page to retrieve
   * @return asset import state list page
   */
  public ImportListPage<AssetImportState> getImportPreviewListPage(int pFromIndex) {
    List<AssetImportState> items = mValidationEngine.getAssetImportStates();
    int pageSize = mValidationEngine.getPageSize();
    // Preview pages are not filtered by result type, so no type is passed on.
    return getImportListPage(pFromIndex, pageSize, items, null);
  }

  /**
   * Returns the current validation state at any given time during import.
   * @return validation state
   */
  public ValidationState getValidationState() {
    return mValidationEngine.getValidationState();
  }

  /**
   * Returns the result of the full asset validation.
   * @return full validation result
   */
  public AssetsValidationResultSate getCompleteValidationResult() {
    return mValidationEngine.getValidationResultSate();
  }

  /**
   * Performs validation of remaining assets and initiates the actual asset import for
   * the validated asset import states.
   * @param pViewUID view UID passed on to the import engine
   */
  @Transactional(required = false)
  public void performImport(String pViewUID) {
    // validate any assets still left unvalidated before importing
    mValidationEngine.validateAssets(-1);
    // The import gets exactly the states produced by validation, including any that failed
    // validation.
    mImportEngine.importAssets(mValidationEngine.getAssetImportStates(), pViewUID);
  }

  /**
   * Returns the result of the last import operation.
   * @return import result state, contains the individual state of each imported item
   */
  public ImportResultState getImportResult() {
    return mImportEngine.getImportResultState();
  }

  /**
   * Returns a paged list of completed asset import result items, filtered by the given Result item type
   * @param pType result item type (e.g.
   * for results with status "Failed"/"Skipped"/"Created"/"Updated")
   * @param pFromIndex offset of the page to retrieve
   * @return import result state list page
   */
  public ImportListPage<ImportResultItemState> getConfirmationListPage(String pType, int pFromIndex) {
    // Items are filtered by the given type before paging, so totalSize and offsets refer to the
    // filtered list.
    List<ImportResultItemState> items = mImportEngine.getImportResultState().getItems(pType);
    int pageSize = mImportEngine.getPageSize();
    return getImportListPage(pFromIndex, pageSize, items, pType);
  }


  /**
   * This is a generic method which allows us to decouple the query of result lists from the actual engine implementation
   * @param pFromIndex offset of the page to retrieve
   * @param pPageSize size of page to retrieve
   * @param pItems list items to page
   * @param pType result item type (applies only for results with status "Failed"/"Skipped"/"Created"/"Updated")
   * @param <T> list implementation class
   * @return paged list
   */
  private <T> ImportListPage<T> getImportListPage(int pFromIndex, int pPageSize, List<T> pItems, String pType) {
    // pFromIndex must lie between 0 and totalSize, and the page size must not be negative;
    // otherwise subList throws IndexOutOfBoundsException.
    int totalSize = pItems.size();
    int toIndex;
    // Both branches give min(totalSize, pFromIndex + pPageSize). With 45 items and a page size of
    // 20: offset 0 gives 0-20, offset 20 gives 20-40, and offset 40 gives 40-45.
    if (pFromIndex == 0) {
      toIndex = totalSize < pPageSize ? totalSize : pPageSize;
    } else {
      toIndex = totalSize <= (pFromIndex + pPageSize) ? totalSize : pFromIndex + pPageSize;
    }
    if (isLoggingDebug()) {
      // The logged count always equals toIndex - pFromIndex. The subList here is only used to
      // compute it.
      logDebug("TransferService: loading batch of " + pItems.subList(pFromIndex, toIndex).size() + " items [" + pFromIndex + " - " + toIndex + "]");
    }
    // The page holds a subList view backed by the engine's list, not a copy. Structural changes to
    // that list invalidate the view.
    return new ImportListPage<>(totalSize, pPageSize, pFromIndex, pItems.subList(pFromIndex, toIndex), pType);
  }


  //---------------------------------------------------------------------------
  // API: Export
  //---------------------------------------------------------------------------

  /**
   * Initializes the export context and generate a CSV export for the given assets and properties.
   * @param pAssetName full asset type name of assets items to export
   * @param pAssetIds identifiers of the assets to export
   * @param pPropertyNames names of the properties to export
   * @param pUseVerticalFormat format selection of exported file, vertical - true, horizontal - false
   * @throws ExportException if error initializing the transfer context
   */
  public void generateExport(String pAssetName, List<String> pAssetIds, List<String> pPropertyNames, boolean pUseVerticalFormat) throws ExportException {
    ExportEngine engine = getExportEngine();
    try {
      // The context must be initialized before generation so that property datatypes are resolved.
      // If initialization fails, it is reported as an ExportException and no export is generated.
      engine.initializeContext(pAssetName, pPropertyNames, pUseVerticalFormat);
    } catch (TransferContextInitializationException ex) {
      throw new ExportException(ex);
    }
    // The asset type and property names are passed again; they should match the ones used to
    // initialize the context.
    engine.generateExport(pAssetName, pAssetIds, pPropertyNames);

  }

  /**
   * Returns the generated export result.
   * @return export result
   * @throws ExportException
   */
  public ExportResult getExportResult() throws ExportException {
    // This returns whatever the export engine holds from its last generateExport call.
    return getExportEngine().getGeneratedExportResult();
  }
  
  
  
  /**
   * Performs export generation without streaming result to client. 
   * @param pAssetName full asset type name of assets items to preview
   * @param pAssetIds identifiers of the assets to preview
   * @param pPropertyNames names of the properties to preview
   * @param pUseVerticalFormat vertical format if true, horizontal otherwise
   * @return stream result and info data
   * @throws ExportException if error initializing the transfer context
   */
  public PreviewResult performPreview(String pAssetName, List<String> pAssetIds, List<String> pPropertyNames, boolean pUseVerticalFormat) throws ExportException {
    PreviewEngine engine = getPreviewEngine();
    try {
      // Preview uses the same initialization order and error wrapping as generateExport.
      engine.initializeContext(pAssetName, pPropertyNames, pUseVerticalFormat);
    } catch (TransferContextInitializationException ex) {
      throw new ExportException(ex);
    }
    return engine.performPreview(pAssetName, pAssetIds, pPropertyNames);      
  }

  /**
   * Returns computed types and properties for set of assets. 
   * @param pItems asset uris which should conform the type without subtypes.    
   * @return map of types and properties that can be exported. 
   *  Key in the map is asset type name, value is set of property names conforming type.  
   * @throws ExportException
   */
  public Map<String, AssetExportType> getTypesProperties(List<String> pItems) throws ExportException{
    PreviewEngine engine = getPreviewEngine();
    return engine.getTypesProperties(pItems);
  }

}
