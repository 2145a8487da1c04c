package atg.remote.assetmanager.editor.service;

import atg.adapter.gsa.GSAItemDescriptor;
import atg.flex.service.RemoteOperationException;
import atg.nucleus.GenericService;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.service.ApplicationInfo;
import atg.remote.assetmanager.common.service.MessageInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.common.service.SessionInfo;
import atg.remote.assetmanager.editor.model.AssetEditorReturnState;
import atg.remote.assetmanager.editor.model.AssetEditorState;
import atg.remote.assetmanager.editor.model.AssetViewState;
import atg.remote.assetmanager.editor.model.CollectionEditorReturnState;
import atg.remote.assetmanager.editor.model.PropertyEditorAssetViewUpdate;
import atg.remote.assetmanager.editor.model.PropertyUpdate;
import atg.repository.MutableRepository;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositorySecurityException;
import atg.repository.RepositoryUtils;
import atg.security.PermissionDeniedException;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.DynamoHttpServletRequest;
import atg.servlet.ServletUtil;
import atg.servlet.UploadedFile;
import atg.web.viewmapping.ItemMappingException;
import atg.web.viewmapping.MappedItem;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * Remote entry points of the asset editor. Per-editor state lives in an AssetEditorInfo cached in
 * the session's ApplicationInfo under the editor UID, and each operation looks it up by that UID.
 */
public class AssetEditorService extends GenericService
{

	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/AssetEditorService.java#2 $$Change: 651448 $";

	public static final String OVERRIDE_VIEW_SERVICE_KEY = "OverrideViewServiceKey";


	//-------------------------------------
	// PROPERTY: OverrideAssetViewService
	//-------------------------------------
	private String mOverrideAssetViewService=null;

	/**
	 * A generic property which can be used to bypass the viewmapping service
	 * when determing the asset view service to use.  This is required if you
	 * are using this service with non-Asset-Repository data.  The init component
	 * of the AssetService will automatically be called with these beans.
	 **/
	public void setOverrideAssetViewService(String pOverrideAssetViewService) { mOverrideAssetViewService = pOverrideAssetViewService; }

	/**
	 * @see #setOverrideAssetViewService
	 **/
	public String getOverrideAssetViewService() { return mOverrideAssetViewService; }



	//-------------------------------------
	/**
	 * During development of the AssetManager, you can simulate a slow network by
	 * delaying requests by this many seconds.  Default is 0:  no latency at all.
     */
	private int mDelaySeconds=0;
	public void setDelaySeconds(int pDelaySeconds) { mDelaySeconds = pDelaySeconds; }
	public int getDelaySeconds() { return mDelaySeconds; }

	/**
	 * During development of the AssetManager, you can simulate a slow network for 
	 * collection requests only by delaying those requests by this many seconds.
	 * Default is 0:  no latency at all.
     */
	private int mCollectionDelaySeconds=0;
	public void setCollectionDelaySeconds(int pCollectionDelaySeconds) { mCollectionDelaySeconds = pCollectionDelaySeconds; }
	public int getCollectionDelaySeconds() { return mCollectionDelaySeconds; }




	//---------------------------------------------------------------------------------------
	// ATG EXCHANGE OPERATIONS
	//---------------------------------------------------------------------------------------


	/**
	 * Flex Operation - create an Editor Info and cache it in case we are reloading an asset.
	 * Then, create the Return State.
	 */
	public AssetEditorReturnState getAsset(String pUID, String pAssetURI) 
		throws RemoteOperationException
	{
		try {
			// The setting is in seconds and sleep takes milliseconds. For example, 3 gives 3000
			// ms. Zero or a negative value skips the sleep. Values above 2147483 overflow the int
			// product.
			if (getDelaySeconds()>0) Thread.sleep(1000 * getDelaySeconds());
			if (isLoggingDebug()) logDebug("getAsset: assetURI="+pAssetURI+" UID="+pUID);
			
			List<MessageInfo> errorInfos = null;
			AssetEditorReturnState returnState = new AssetEditorReturnState();        
			AssetWrapper asset = null;
			AssetEditorInfo editorInfo = null;
			boolean assetFoundInSession = false;
			
			// If no asset was provided, see if we have an assetURI stored in the session, from the last getAsset() call
			// against this UID.
			if (pAssetURI == null || pAssetURI.length() == 0) {
				// See if there's an AssetEditorInfo for this UID
				ApplicationInfo appInfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
				if (appInfo != null) {
					editorInfo = appInfo.getAssetEditorInfo(pUID);
					if (editorInfo != null) {
						pAssetURI = editorInfo.getAssetWrapper().geturi();
						if (isLoggingDebug()) logDebug("AssetEditorInfo found for AssetEditor with UID: "+pUID+" and assetURI: "+pAssetURI);
					}
				}
				// Nothing sent and nothing cached: both states are null, which means there is no
				// asset to show.
				if (pAssetURI == null || pAssetURI.length() == 0) {
					// Still no assetURI, we can't find an asset, so return with null values
					returnState.setAssetEditorState(null);
					returnState.setErrorState(null);        				
					return returnState;
				}
				// This flag separates a URI taken from the session from one the client sent. Only
				// the session case is treated as stale and cleared when it fails to resolve.
				assetFoundInSession = true;
			}
			
			// Resolve the asset from the uri
			try {
				asset = AssetUtils.getAssetResolver().resolveAsset(pAssetURI);
			}
			catch (AssetResolverException are) {
				// Report a permission denied error to the client instead of failing
				if (are.getCause() instanceof RepositorySecurityException) {
					RepositorySecurityException rse = (RepositorySecurityException)are.getCause();
					if (rse.getSecurityException() instanceof PermissionDeniedException) {
						// Send localized error message up to client
						String noPermissionError = AssetManagerResources.format("assetEditorService.permissionDeniedExc");
						errorInfos = new ArrayList<MessageInfo>();
			            MessageInfo errorInfo = new MessageInfo();
			            errorInfo.setMessage(noPermissionError);
			            errorInfos.add(errorInfo);
						returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));
						return returnState;
					}
				}
				if (isLoggingError()) logError("Exception occured while trying to resolve the asset:"+pAssetURI, are);
				throw new RemoteOperationException(are);
			}	
			
			// The URI came from the session cache and no longer resolves. The stale entry is
			// dropped by storing null under this UID, and the client gets the same empty state as
			// when no URI exists at all, not an error.
			if (assetFoundInSession && asset == null) {
				// The client provided no asset uri, and the uri cached in the session could not be resolved.
				// Remove the invalid asset editor info from the session and then return empty state.
				ApplicationInfo appInfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
				if (appInfo != null) {
					appInfo.addAssetEditorInfo(pUID, null);
				}
				returnState.setAssetEditorState(null);
				returnState.setErrorState(null);        				
				return returnState;
			}
	
			// Validate asset data
			if (asset == null) {
				// We cannot resolve the asset, this means there is a problem with the configuration of the ViewMappings or 
				// the Repository for this Asset. 
            	errorInfos = new ArrayList<MessageInfo>();
	            MessageInfo errorInfo = new MessageInfo();
	            String error = AssetManagerResources.format("assetEditorService.unableToResolveAsset", pAssetURI);
	            errorInfo.setMessage(error);
	            errorInfos.add(errorInfo);
			}
			
			// Call only the error state because there are errors.
            if (errorInfos != null && errorInfos.size() != 0) {
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));
            }
            else {
    			// Reuse the editor info found in the session, otherwise create a new one.
    			if (editorInfo == null) {
					String servicePath = getAssetServicePath(asset);
					editorInfo = createAssetEditorInfo(pUID, asset, null, null, servicePath);  // can pass null container path and null item type
    			}
	
				// Setup service, validate the asset, and get any error messages
				AssetService service = editorInfo.getAssetService();
				service.validateGetAsset(editorInfo);
				errorInfos = service.getErrors();            						
						
                // Validation errors return before replaceAssetEditorInfo, so an asset that fails
                // validation never replaces the editor info cached for this UID.
                if (errorInfos != null && errorInfos.size() > 0) {
        			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));
    				return returnState;
    			}
    			
            	// Set the AssetEditorState
    			returnState.setInformationState(AssetEditorStateFactory.createMessageState(service.getInformationMessages()));
    			returnState.setWarningState(AssetEditorStateFactory.createMessageState(service.getWarnings()));
    			returnState.setSuccessState(AssetEditorStateFactory.createMessageState(service.getSuccessMessages()));
   	            returnState.setAssetEditorState(AssetEditorStateFactory.createAssetEditorState(editorInfo));

	            // Cache the asset editor info
    			replaceAssetEditorInfo(pUID, editorInfo);
    		}
            return returnState;
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}


	/**
	 * Flex Operation - Create and return an AssetViewState, which is the data for a single 
	 * property tab in the yellow side of the editor.
	 */
	public AssetEditorReturnState getAssetViewState(String pUID, int pIndex) 
		throws RemoteOperationException 
	{
		try {
			// Testing hook
			if (getDelaySeconds()>0) Thread.sleep(1000 * getDelaySeconds());
			if (isLoggingDebug()) logDebug("getAssetViewState: index="+pIndex+" UID="+pUID);
			
			List<MessageInfo> errorInfos = null;            
			AssetEditorReturnState returnState = new AssetEditorReturnState();        

    		// Retrieve editorInfo and save the current view index and create the asset view state
			AssetEditorInfo editorInfo = getEditorInfo(pUID);            
			setAssetViewIndex(pUID, pIndex);             
			AssetViewState createdAssetViewState = AssetEditorStateFactory.createAssetViewState(editorInfo, pIndex);            
			returnState.setAssetViewState(createdAssetViewState);
			
 			// A null view state gets a fixed English message. The check on service errors below
 			// replaces this error state if the service recorded errors.
 			if ( createdAssetViewState == null ) {
				errorInfos = new ArrayList<MessageInfo>();
	            MessageInfo errorInfo = new MessageInfo();
	            errorInfo.setMessage( "There was an error creating this tab" );
	            errorInfos.add( errorInfo );
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));
			}
 			
			// Make sure to check for any errors after creating the AssetViewState, just in case
			// a problem occurred there.
    		AssetService service = editorInfo.getAssetService();
    		errorInfos = service.getErrors();
    		if (errorInfos != null && errorInfos.size() > 0)
    		{
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));
    		}    		
    		return returnState;
    	} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
   }


	/**
	 * Flex Operation - retrieves and returns the value of the url property of this asset.
	 * Used by preview tab.
	 */
	public String getMediaUrlProperty(String pAssetURI) 
		throws RemoteOperationException
	{
		// Only a null URI is rejected early. An empty string is still passed to the resolver.
		if (pAssetURI == null) return null;
		try {
			// get the asset from the resolver
			AssetWrapper wrap = AssetUtils.getAssetResolver().resolveAsset(pAssetURI);
			if (wrap == null) return null;			
			Object asset = wrap.getAsset();
			if (asset == null) return null;
			if (!(asset instanceof RepositoryItem)) return null;
				
			// Check if the url property exists, if not return null and the preview tab will not show up
			RepositoryItem item = (RepositoryItem)asset;
			// Without a "url" property the method returns null, and the preview tab is not shown.
			// The value is cast to String, and that cast is not caught here.
			if (!item.getItemDescriptor().hasProperty("url")) return null;

			// Get the value of the url property
			String propertyName = (String)item.getPropertyValue("url");
			return propertyName;		
	    } catch (AssetResolverException e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} catch (RepositoryException e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
    }
	

	/**
	 * Flex Operation - save latest property tab index into cached editor info.  This allows
	 * for special handling of client-side authoring components.
	 */
    public void setAssetViewIndex(String pUID, int pIndex) 
    	throws RemoteOperationException
    {
		try {
			if (isLoggingDebug()) logDebug("saveAssetViewIndex: index="+pIndex+" UID="+pUID);			
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			AssetWrapper asset = editorInfo.getAssetWrapper();
			// Tab indices are keyed by asset type, not by asset, so every asset of one type opened
			// in this editor shares the remembered tab.
			editorInfo.getPropertyTabs().put(asset.getType(), pIndex);    			
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
    }

    
	/**
	 * Flex Operation - Make updates to the asset in the repository using RepositoryService.  Only 
	 * the properties that were updated are modified.
	 */ 
	public AssetEditorReturnState updateAsset(String pUID, Collection pUpdates)
		throws RemoteOperationException
	{
		try {
			if (getDelaySeconds()>0) Thread.sleep(1000 * getDelaySeconds());
			if (isLoggingDebug()) logDebug("updateAsset: numUpdates="+(pUpdates!=null ? pUpdates.size() : 0)+" UID="+pUID);
			
			List<MessageInfo> errorInfos = null;
			Map changedAssetDetailsMap = null;
			// A null update collection returns null rather than a return state, after the delay
			// has already run.
			if (pUpdates==null) return null;
			
			// Go through all updates
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			

			// First check there's a valid service for this asset.  Typically you'd get an error in a config bean scenario
			// where the config bean is paired with a property editor but the asset being loaded is wrong and unsupported by the view mappings
			AssetService service = editorInfo.getAssetService();
			// A missing service becomes an error message. The check below keeps the null service
			// from being called.
			if (service==null) {
				errorInfos = new ArrayList<MessageInfo>();
				errorInfos.add(new MessageInfo("can't find service for this asset type.  Please check your viewmapping configurations"));				
			}

			if (errorInfos==null || errorInfos.size()==0) {
				// An update that changes nothing skips validation and the save, but still returns
				// a success state built from the current asset. The save runs only when validation
				// recorded no errors.
				boolean isModified = service.isModifiedAsset(editorInfo, pUpdates);
				if (isModified) {
					service.validateUpdateAsset(editorInfo, pUpdates);
					if (!service.hasErrors()) {
						service.updateAsset(editorInfo, pUpdates);
					}
				}
				errorInfos = service.getErrors();
				changedAssetDetailsMap = service.getAssetChangeDetailsMap();
			}
				
			
			if (errorInfos==null || errorInfos.size()==0) {
				// Set the AssetEditorState
				AssetEditorState assetEditorState = AssetEditorStateFactory.createAssetEditorState(editorInfo, changedAssetDetailsMap);
				AssetEditorReturnState returnState = new AssetEditorReturnState(assetEditorState);
				
				// The asset update was successful, send some messages up to the client
				returnState.setSuccessState(AssetEditorStateFactory.createMessageState(service.getSuccessMessages()));
				returnState.setInformationState(AssetEditorStateFactory.createMessageState(service.getInformationMessages()));
				returnState.setWarningState(AssetEditorStateFactory.createMessageState(service.getWarnings()));
				returnState.setAssetEditorState(assetEditorState);
				// The cached version string is refreshed only after a successful update, so it
				// matches the saved asset.
				editorInfo.setAssetVersionString(service.getAssetVersionString(editorInfo));
				return returnState;
			}
			else {
				// An error return carries no AssetEditorState, only the messages.
				AssetEditorReturnState returnState = new AssetEditorReturnState();
				returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));
				return returnState;
			}
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}


	/**
	 * Flex Operation 
	 */ 
	public AssetEditorReturnState createAsset(String pUID, String pContainerPath, String pTypeName) 
		throws RemoteOperationException
	{
		// Same as createAssetAndLink with no parent asset and no link property.
		return createAssetAndLink(pUID, pContainerPath, pTypeName, null, null, false);
	}

	/**
	 * Flex Operation 
	 */ 
	public AssetEditorReturnState createAssetAndLink(String pUID, String pContainerPath, String pTypeName, 
				String pParentAssetURI, String pLinkPropertyName, boolean pReverseLink) 
			throws RemoteOperationException
	{
		try {
			if (getDelaySeconds()>0) Thread.sleep(1000 * getDelaySeconds());
			if (isLoggingDebug()) logDebug("createAsset: containerPath="+pContainerPath+" typeName="+pTypeName+" UID="+pUID);
			
			List<MessageInfo> errorInfos = null;
            List<MessageInfo> warningInfos = null;            
            List<MessageInfo> successInfos = null;            
            List<MessageInfo> informationInfos = null;
			
			// calculate the ASSETSERVICE to use 
			String assetServicePath = getAssetServicePath(pContainerPath, pTypeName);
			
				AssetEditorState state = null;
				AssetEditorInfo editorInfo = null;
				// A null path means no view mapping was found for this container path and type, or
				// the lookup threw ItemMappingException.
				if (assetServicePath == null) {
					// Diagnose problem:  can't find AssetService based on browser containerPath
					errorInfos = new ArrayList<MessageInfo>();
					errorInfos.add(new MessageInfo("can't find service for this asset type.  Please check your viewmapping configurations"));
				}
				if (errorInfos==null || errorInfos.size()==0) {
					// Create and initialize the properties for the asset
					editorInfo = createAssetEditorInfo(pUID, null, pContainerPath, pTypeName, assetServicePath);
					AssetService assetService = editorInfo.getAssetService();
					assetService.createAsset(editorInfo, pContainerPath, pTypeName, pParentAssetURI, pLinkPropertyName, pReverseLink);  
					if (!assetService.hasErrors()) {
						// The state is built only when creation recorded no errors. The new asset
						// is flagged transient because it has not been saved yet.
						state = AssetEditorStateFactory.createAssetEditorState(editorInfo);
						if (state!=null && state.getAsset()!=null) {
							state.getAsset().setTransient(true);
						}
					}
					errorInfos = assetService.getErrors();            		
					warningInfos = assetService.getWarnings();            		
					successInfos = assetService.getSuccessMessages();	
					informationInfos = assetService.getInformationMessages();	
				}
				
				AssetEditorReturnState returnState = new AssetEditorReturnState(state);
			    if (errorInfos != null && errorInfos.size() != 0) {      
			    	returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));      	
			    }
			    else {	    	
			        // Put the AssetEditorInfo in the session, so that subsequent operations can access it
					replaceAssetEditorInfo(pUID, editorInfo);
		    		returnState.setSuccessState(AssetEditorStateFactory.createMessageState(successInfos));
		            returnState.setInformationState(AssetEditorStateFactory.createMessageState(informationInfos));
		            returnState.setWarningState(AssetEditorStateFactory.createMessageState(warningInfos));
	    			returnState.setAssetEditorState(state);
			    }
	            return returnState;           

		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}




	/**
	 * Flex Operation.  Add new asset to the parent collection.
	 */ 
	public AssetEditorReturnState addAsset(String pUID, Collection pUpdates)
	throws RemoteOperationException
	{
		try {
			if (getDelaySeconds()>0) Thread.sleep(1000 * getDelaySeconds());
			if (isLoggingDebug()) logDebug("addAsset: numUpdates="+(pUpdates!=null ? pUpdates.size() : 0)+" UID="+pUID);
			
			// Go through all updates
			List<MessageInfo> errorInfos = null;
            Map changedAssetDetails = null;
            AssetEditorInfo editorInfo = getEditorInfo(pUID);

            // First check there's a valid service for this asset.  Typically you'd get an error in a config bean scenario
			// where the config bean is paired with a property editor but the asset being loaded is wrong and unsupported by the view mappings
            AssetService assetService = editorInfo.getAssetService();
            if (assetService==null) {
				errorInfos = new ArrayList<MessageInfo>();
				errorInfos.add(new MessageInfo("can't find service for this asset type.  Please check your viewmapping configurations"));				
            }

            if (errorInfos==null || errorInfos.size()==0) {
            	// Validate, add and link run in order. Each later step runs only while no errors
            	// have been recorded.
            	assetService.validateNewAsset(editorInfo, pUpdates);
            	if (!assetService.hasErrors()) {
            		assetService.addAsset(editorInfo, pUpdates);
	            }
            	if (!assetService.hasErrors()) {
            		assetService.linkAsset(editorInfo);
	            }
        		errorInfos = assetService.getErrors();            		
        		changedAssetDetails = assetService.getAssetChangeDetailsMap();
            }

            
			if (errorInfos==null || errorInfos.size()==0) {
				// Set the AssetEditorState
				AssetEditorState state = AssetEditorStateFactory.createAssetEditorState(editorInfo, changedAssetDetails);
				AssetEditorReturnState returnState = new AssetEditorReturnState(state);            

				// The asset update was successful, send some messages up to the client
				returnState.setSuccessState(AssetEditorStateFactory.createMessageState(assetService.getSuccessMessages()));
	            returnState.setInformationState(AssetEditorStateFactory.createMessageState(assetService.getInformationMessages()));
	            returnState.setWarningState(AssetEditorStateFactory.createMessageState(assetService.getWarnings()));
		        returnState.setAssetEditorState(state);
				return returnState;
			}
			else {
				AssetEditorReturnState returnState = new AssetEditorReturnState();
				returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));
				return returnState;
			}

		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}
	

	/**
	 * Flex Operation
	 */
	public void performFileUpload(DynamoHttpServletRequest  pRequest,  
			String pUID, String pSessionId, String pPropertyName) 
			throws RemoteOperationException {			
			AssetEditorInfo editorInfo  = null;
			
			// On WebSphere the session is looked up by the id sent with the upload request instead
			// of the current request's session.
			if (ServletUtil.isWebSphere())
			{
			   // In websphere, we need to look up the session based on the session id provided
			   // in the file upload request.
			   editorInfo = getEditorInfo(pUID, pSessionId) ;
			}else{
				editorInfo = getEditorInfo(pUID) ;
			}
			
			// The property's service must be a RepositoryAssetPropertyService. This method has no
			// try block, so a failed cast reaches the caller unwrapped.
			RepositoryAssetPropertyService propertyService = (RepositoryAssetPropertyService)editorInfo.getAssetPropertyService(pPropertyName);
			// delegate to property service
			propertyService.uploadFile(pRequest,editorInfo,pPropertyName);
		}


	/**
	 * Returns the bytes of the file uploaded for the given property, or null if there is none.
	 */
	public byte[] getUploadedBinaryData(String pUID, String pPropertyName) 
		throws RemoteOperationException
	{			
		AssetEditorInfo editorInfo  = getEditorInfo(pUID) ;
		// There must be an entry for the property in the property service data, because it is
		// dereferenced without a check. Null is returned only when that entry holds no uploaded
		// file.
		FileUploadPropertyServiceInfo info = (FileUploadPropertyServiceInfo)editorInfo.getAssetPropertyServiceData().get(pPropertyName);
			
		UploadedFile uploadedFile = info.getUploadedFile();
		if (uploadedFile != null) {
			try {
				return uploadedFile.toByteArray();
			} catch (IOException ioe) {
				if (isLoggingError()) logError(ioe);
				throw new RemoteOperationException(ioe);
			}
		}
		else {
			return null;
		}
	}




	/**
	 * Flex Operation - forwards to Property Service
	 */
	public CollectionEditorReturnState getCollectionPropertyPage(String pUID, String pPropertyName, int pIndex) {
		try {
			// Collection operations use their own delay setting, so they can be slowed without
			// slowing whole-asset requests.
			if (getCollectionDelaySeconds()>0) Thread.sleep(1000 * getCollectionDelaySeconds());
			if (isLoggingDebug()) logDebug("getCollectionPropertyPage: propertyName="+pPropertyName+" index="+pIndex+" UID="+pUID);
			
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			RepositoryAssetPropertyService service = (RepositoryAssetPropertyService)editorInfo.getAssetPropertyService(pPropertyName);
			AssetService assetService = editorInfo.getAssetService();
			CollectionEditorReturnState returnState = new CollectionEditorReturnState();        
			List<Map> items = service.getCollectionPropertyPage(editorInfo, pPropertyName, pIndex);
			if (items!=null) {
				returnState.setCollectionItems(items);
			}

			// Always check errors, since the return state may have a errorState.
			List<MessageInfo> errorInfos = assetService.getErrors();            						
    		List<MessageInfo> warningInfos = assetService.getWarnings();            		
    		List<MessageInfo> successInfos = assetService.getSuccessMessages();	
    		List<MessageInfo> informationInfos = assetService.getInformationMessages();
    		if (errorInfos != null && errorInfos.size() != 0) {      
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));      	
    		}
    		else {	    	
        		returnState.setSuccessState(AssetEditorStateFactory.createMessageState(successInfos));
                returnState.setInformationState(AssetEditorStateFactory.createMessageState(informationInfos));
                returnState.setWarningState(AssetEditorStateFactory.createMessageState(warningInfos));
    		}
            return returnState;           
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}

	
	public CollectionEditorReturnState getCollectionPropertyValue(String pUID, String pPropertyName, int pIndex) {
		try {
			if (getCollectionDelaySeconds()>0) Thread.sleep(1000 * getCollectionDelaySeconds());
			if (isLoggingDebug()) logDebug("getCollectionPropertyValue: propertyName="+pPropertyName+" index="+pIndex+" UID="+pUID);
			
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			RepositoryAssetPropertyService service = (RepositoryAssetPropertyService)editorInfo.getAssetPropertyService(pPropertyName);
			AssetService assetService = editorInfo.getAssetService();
			CollectionEditorReturnState returnState = new CollectionEditorReturnState();        
			Map item = service.getCollectionPropertyValue(editorInfo, pPropertyName, pIndex);
			if (item!=null) {
				// The single value is wrapped in a one-element list so the reply has the same
				// shape as a page of items.
				List list = new ArrayList();
				list.add(item);
				returnState.setCollectionItems(list);
			}

			// Always check errors, since the return state may have a errorState.
			List<MessageInfo> errorInfos = assetService.getErrors();            						
    		List<MessageInfo> warningInfos = assetService.getWarnings();            		
    		List<MessageInfo> successInfos = assetService.getSuccessMessages();	
    		List<MessageInfo> informationInfos = assetService.getInformationMessages();
    		if (errorInfos != null && errorInfos.size() != 0) {      
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));      	
    		}
    		else {	    	
        		returnState.setSuccessState(AssetEditorStateFactory.createMessageState(successInfos));
                returnState.setInformationState(AssetEditorStateFactory.createMessageState(informationInfos));
                returnState.setWarningState(AssetEditorStateFactory.createMessageState(warningInfos));
    		}
            return returnState;           
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}
	
	
	public CollectionEditorReturnState removeCollectionPropertyValue(String pUID, String pPropertyName, int pIndex) {
		try {
			if (getCollectionDelaySeconds()>0) Thread.sleep(1000 * getCollectionDelaySeconds());
			if (isLoggingDebug()) logDebug("removeCollectionPropertyValue: propertyName="+pPropertyName+" index="+pIndex+" UID="+pUID);
			
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			RepositoryAssetPropertyService service = (RepositoryAssetPropertyService)editorInfo.getAssetPropertyService(pPropertyName);
			AssetService assetService = editorInfo.getAssetService();
			CollectionEditorReturnState returnState = new CollectionEditorReturnState();        
			service.removeCollectionPropertyValue(editorInfo, pPropertyName, pIndex);

			// Always check errors, since the return state may have a errorState.
			List<MessageInfo> errorInfos = assetService.getErrors();            						
    		List<MessageInfo> warningInfos = assetService.getWarnings();            		
    		List<MessageInfo> successInfos = assetService.getSuccessMessages();	
    		List<MessageInfo> informationInfos = assetService.getInformationMessages();
    		if (errorInfos != null && errorInfos.size() != 0) {      
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));      	
    		}
    		else {	    	
        		returnState.setSuccessState(AssetEditorStateFactory.createMessageState(successInfos));
                returnState.setInformationState(AssetEditorStateFactory.createMessageState(informationInfos));
                returnState.setWarningState(AssetEditorStateFactory.createMessageState(warningInfos));
    		}
            return returnState;           
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}




	/**
	 * Flex Operation - forwards to Property Service
	 */
	public CollectionEditorReturnState addCollectionPropertyValue(String pUID, String pPropertyName, int pIndex,
			String pMapKey, Object pValue, boolean pIsCreate) 
	{
		try {
			if (getCollectionDelaySeconds()>0) Thread.sleep(1000 * getCollectionDelaySeconds());
			if (isLoggingDebug()) logDebug("addCollectionPropertyValue: propertyName="+pPropertyName+" index="+pIndex+" UID="+pUID);
			
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			RepositoryAssetPropertyService service = (RepositoryAssetPropertyService)editorInfo.getAssetPropertyService(pPropertyName);
			AssetService assetService = editorInfo.getAssetService();

			CollectionEditorReturnState returnState = new CollectionEditorReturnState();        
			List<Map> newItems = service.addCollectionPropertyValue(editorInfo, pPropertyName, pIndex, pMapKey, pValue, pIsCreate);
			if (newItems!=null) {
				returnState.setCollectionItems(newItems);				
			}

			// Always check errors, since the return state may have a errorState.
			List<MessageInfo> errorInfos = assetService.getErrors();            						
    		List<MessageInfo> warningInfos = assetService.getWarnings();            		
    		List<MessageInfo> successInfos = assetService.getSuccessMessages();	
    		List<MessageInfo> informationInfos = assetService.getInformationMessages();
    		if (errorInfos != null && errorInfos.size() != 0) {      
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));      	
    		}
    		else {	    	
        		returnState.setSuccessState(AssetEditorStateFactory.createMessageState(successInfos));
                returnState.setInformationState(AssetEditorStateFactory.createMessageState(informationInfos));
                returnState.setWarningState(AssetEditorStateFactory.createMessageState(warningInfos));
    		}
            return returnState;           
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}


	/**
	 * Flex Operation
	 */
	public CollectionEditorReturnState updateCollectionPropertyValue(String pUID, String pPropertyName, 
			int pIndex, String pMapKey, Object pValue) 
	{
		try {
			// No collection delay is applied in this operation.
			if (isLoggingDebug()) logDebug("addCollectionPropertyValue: propertyName="+pPropertyName+" index="+pIndex+" UID="+pUID);
			
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			RepositoryAssetPropertyService service = (RepositoryAssetPropertyService)editorInfo.getAssetPropertyService(pPropertyName);
			AssetService assetService = editorInfo.getAssetService();

			CollectionEditorReturnState returnState = new CollectionEditorReturnState();        
			List<Map> newItems = service.updateCollectionPropertyValue(editorInfo, pPropertyName, pIndex, pMapKey, pValue);
			if (newItems!=null) {
				returnState.setCollectionItems(newItems);				
			}

			// Always check errors, since the return state may have a errorState.
			List<MessageInfo> errorInfos = assetService.getErrors();            						
    		List<MessageInfo> warningInfos = assetService.getWarnings();            		
    		List<MessageInfo> successInfos = assetService.getSuccessMessages();	
    		List<MessageInfo> informationInfos = assetService.getInformationMessages();
    		if (errorInfos != null && errorInfos.size() != 0) {      
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));      	
    		}
    		else {	    	
        		returnState.setSuccessState(AssetEditorStateFactory.createMessageState(successInfos));
                returnState.setInformationState(AssetEditorStateFactory.createMessageState(informationInfos));
                returnState.setWarningState(AssetEditorStateFactory.createMessageState(warningInfos));
    		}
            return returnState;           
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}


	/**
	 * Flex Operation
	 */
	public CollectionEditorReturnState reorderCollectionPropertyValues(String pUID, String pPropertyName, 
			String pEncodedIndices) 
	{
		try {
			if (getCollectionDelaySeconds()>0) Thread.sleep(1000 * getCollectionDelaySeconds());
			if (isLoggingDebug()) logDebug("reorderCollectionPropertyValues: propertyName="+pPropertyName+" encodedIndices="+pEncodedIndices+" UID="+pUID);
			
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			RepositoryAssetPropertyService service = (RepositoryAssetPropertyService)editorInfo.getAssetPropertyService(pPropertyName);
			AssetService assetService = editorInfo.getAssetService();

			CollectionEditorReturnState returnState = new CollectionEditorReturnState();        
			// The encoded indices are passed through to the property service as received.
			List<Map> newItems = service.reorderCollectionPropertyValues(editorInfo, pPropertyName, pEncodedIndices);
			if (newItems!=null) {
				returnState.setCollectionItems(newItems);				
			}

			// Always check errors, since the return state may have a errorState.
			List<MessageInfo> errorInfos = assetService.getErrors();            						
    		List<MessageInfo> warningInfos = assetService.getWarnings();            		
    		List<MessageInfo> successInfos = assetService.getSuccessMessages();	
    		List<MessageInfo> informationInfos = assetService.getInformationMessages();
    		if (errorInfos != null && errorInfos.size() != 0) {      
    			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));      	
    		}
    		else {	    	
        		returnState.setSuccessState(AssetEditorStateFactory.createMessageState(successInfos));
                returnState.setInformationState(AssetEditorStateFactory.createMessageState(informationInfos));
                returnState.setWarningState(AssetEditorStateFactory.createMessageState(warningInfos));
    		}
            return returnState;           
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}



	//---------------------------------------------------------------------------------------
	// FLEX OPERATIONS
	//---------------------------------------------------------------------------------------
    


	/**
	 * Flex Operation - remove UID
	 * 
	 *  Called when an editor is closed.  If the editor is still referencing 
	 *  the AssetEditorInfo cache, the code that tries to create the Return State will 
	 *  error, because the Editor Info may no longer be valid (it's correctness has been
	 *  compromised in some way).  So, remove it immediately.
	 */
	public void removeEditorInfo(String pUID) {
		try {
			if (isLoggingDebug()) logDebug("removeEditorInfo: UID="+pUID);			
			ApplicationInfo applicationInfo = 
				ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
			// Without an ApplicationInfo nothing is cached, so there is nothing to remove.
			if(applicationInfo != null)
				applicationInfo.getInfoPerAssetEditor().remove(pUID);
		} catch (Exception e) {
			if (isLoggingError()) logError(e);
			throw new RemoteOperationException(e);
		} 
	}
		

    /**
     * Flex Operation - deletes orphaned cascade-delete items of the asset.
     */
    public void cancelOrRevertAsset(String pUID, Collection pUpdates) {
    		// Both cancel and revert only delete cascade-delete items that the asset no longer
    		// references.
    		removeOrphanCascadeDeleteProperties(pUID, pUpdates);
    }


	// Utility methods for creating and caching AssetEditorInfo objects    
    // -------------------------------

	/**
	 * Utility method, used internally by this class and by external objects.
	 */
    public AssetEditorInfo createAssetEditorInfo(String pUID, 
    		AssetWrapper pAsset, String pContainerPath, String pItemType, 
    			String pAssetServicePath)
    {
        // The wrapper and service path are set before the asset service is looked up from this
        // editor info.
        AssetEditorInfo editorInfo = new AssetEditorInfo();
        editorInfo.setAssetWrapper(pAsset);
        editorInfo.setAssetServicePath(pAssetServicePath);
       
        // Initialize the asset editor info by creating the asset services and caching the versionString
        AssetService assetService = editorInfo.getAssetService();
        
        // Without a service (no mapping), the service data and version string stay unset.
        if (assetService!=null) {
            editorInfo.setAssetServiceData(assetService.createAssetServiceData());
            String versionNumber = assetService.getAssetVersionString(editorInfo);
            if (isLoggingDebug()) logDebug("createAssetEditorInfo() version: "+versionNumber+", UID: "+pUID);
            editorInfo.setAssetVersionString(versionNumber);
        }
         	
        // Set the overridden asset view service name in the cache.
        if (getOverrideAssetViewService() != null)
        	editorInfo.getAssetViewServices().put(OVERRIDE_VIEW_SERVICE_KEY, this.getOverrideAssetViewService());

        // The submitted EditorInfo won't hold any tab indices, so lookup the old one
        AssetEditorInfo oldAssetEditorInfo = this.findApplicationInfo().getAssetEditorInfo(pUID);
        if ( oldAssetEditorInfo != null )
        	editorInfo.setPropertyTabs(oldAssetEditorInfo.getPropertyTabs());       	
        
        return editorInfo;
    }
    
    
    /**
     * Utility method, retrieve an editor info using the specified editor id 
     * in the current asset manager session.
     */
    public AssetEditorInfo getEditorInfo(String pUID) { return getEditorInfo(pUID, null); }
    
    
    /**
     * 
     * Utility method, retrieve an editor info using the specified editor id 
     * using the provided session id.
     */
    public AssetEditorInfo getEditorInfo(String pUID, String pSessionId) {
        // Any failure, including an unknown UID or a missing ApplicationInfo, is logged and
        // rethrown as a RemoteOperationException that carries the original cause.
        try {
        	ApplicationInfo applicationInfo = null;
        	SessionInfo sessionInfo = null;
        	if (pSessionId == null)
        	  sessionInfo = ServiceUtils.getSessionInfo();
        	else
        	  sessionInfo = ServiceUtils.getSessionInfo(pSessionId);
        	if(sessionInfo != null)
        	  applicationInfo = sessionInfo.getCurrentApplicationInfo();

            if (applicationInfo == null) {
                throw new RuntimeException("No ApplicationInfo exists for application '"+ ServiceUtils.getSessionInfo().getApplicationKey());
            }
            AssetEditorInfo editorInfo = applicationInfo.getAssetEditorInfo(pUID);
            if (editorInfo==null) {
            	throw new RuntimeException("Invalid editor ID: "+pUID);
            }
            return editorInfo;
        } catch (Exception e) {
        	if (isLoggingError()) logError(e);
            throw new RemoteOperationException(e);
        }
    }    
    

    /**
     * Utility method for caching an editor info.
     */
    public void replaceAssetEditorInfo(String pUID, AssetEditorInfo pAssetEditorInfo) {
        // An ApplicationInfo is created first if the session has none.
        ApplicationInfo applicationInfo = findApplicationInfo();
        applicationInfo.addAssetEditorInfo(pUID, pAssetEditorInfo);
    }


    /**
     * Returns the ApplicationInfo that corresponds to the application within the current
     * asset manager session.  If no ApplicationInfo exists, it creates a new one, adds it to the
     * session, then returns it.  
     */
    public ApplicationInfo findApplicationInfo()
    {
    	ApplicationInfo applicationInfo = ServiceUtils.getSessionInfo().getCurrentApplicationInfo();
        if (applicationInfo == null) {
        	applicationInfo = new ApplicationInfo();
            ServiceUtils.getSessionInfo().addCurrentApplicationInfo(applicationInfo);
        }
    	return applicationInfo;    	
    }
    
    
    
    /**
     * Debugging utiity:  call this method on the editor info to print out 
     * details about the cache.
     */
    public void printCache(AssetEditorInfo pInfo) {
        System.out.println("Cache for AssetEditorService "+getAbsoluteName());
        AssetWrapper asset = pInfo.getAssetWrapper();
        if (asset!=null) System.out.println("      asset="+asset.geturi());
        else System.out.println("      asset=null");
        AssetService service = pInfo.getAssetService();
        if (service instanceof GenericService) System.out.println("      service="+((GenericService)service).getAbsoluteName());
        else if (service!=null)   System.out.println("      service=instance of"+service.getClass().getName());
        else System.out.println("      service=null");
        Object data = pInfo.getAssetServiceData();
        if (data!=null) System.out.println("      serviceData="+data.toString());
        else System.out.println("      serviceData=null");
    }
    

    
	/**
	 * Utility method to calculate the servicePath for a given asset.
	 */
	public static String getAssetServicePath(AssetWrapper pAssetWrapper) 
	{		
		// Calculate the servicePath that will edit this asset
		try {
			// The service path is the path of the mapped form handler. A mapping failure is
			// printed and gives null.
			MappedItem mappedItem = ServiceUtils.getItemMapping(pAssetWrapper.getContainerPath(), pAssetWrapper.getType(), pAssetWrapper);
			String assetServicePath = mappedItem.getFormHandler().getPath();
			return assetServicePath;
		}
		catch (ItemMappingException ime) { ime.printStackTrace(); }
		return null;
	}		

	
	/**
	 * Utility method to calculate the servicePath for a given contentType.  The assumption
	 * is the contentType in the browser should map directly to a view mapping, and the view
	 * mapping should correspond to an AssetService.
	 */
	public static String getAssetServicePath(String pContainerPath, String pItemType) 
	{
		// Calculate the servicePath that will edit this asset
		try {
			// There is no asset here, so the mapping is chosen from container path and type alone.
			MappedItem mappedItem = ServiceUtils.getItemMapping(pContainerPath, pItemType, null);
			if (mappedItem == null)
				return null;
			String assetServicePath = mappedItem.getFormHandler().getPath();
			return assetServicePath;
		}
		catch (ItemMappingException ime) { ime.printStackTrace(); }
		return null;
	}
	
	
	/**
	 * This method has no try block, so any service exception reaches the caller unwrapped.
	 */
	public CollectionEditorReturnState updateCollectionProperty(String pUID, String pPropertyName, List pMapKeys, List pValues, int pIndex) 
	{
		if (isLoggingDebug()) logDebug("updateCollectionProperty: propertyName="+pPropertyName+" UID="+pUID);
		
		AssetEditorInfo editorInfo = getEditorInfo(pUID);
		RepositoryAssetPropertyService service = (RepositoryAssetPropertyService)editorInfo.getAssetPropertyService(pPropertyName);
		AssetService assetService = editorInfo.getAssetService();
		CollectionEditorReturnState returnState = new CollectionEditorReturnState();        
		service.updateCollectionProperty(editorInfo, pPropertyName, pMapKeys, pValues, pIndex);

		// Always check errors, since the return state may have a errorState.
		List<MessageInfo> errorInfos = assetService.getErrors();            						
		List<MessageInfo> warningInfos = assetService.getWarnings();            		
		List<MessageInfo> successInfos = assetService.getSuccessMessages();	
		List<MessageInfo> informationInfos = assetService.getInformationMessages();
		if (errorInfos != null && errorInfos.size() != 0) {      
			returnState.setErrorState(AssetEditorStateFactory.createMessageState(errorInfos));      	
		}
		else {	    	
    		returnState.setSuccessState(AssetEditorStateFactory.createMessageState(successInfos));
            returnState.setInformationState(AssetEditorStateFactory.createMessageState(informationInfos));
            returnState.setWarningState(AssetEditorStateFactory.createMessageState(warningInfos));
		}
        return returnState;               
	}	

	
	
	
	//-------------------------------------
	// ORPHAN DELETION CODE
	//-------------------------------------
			
		/**
		 * For each updated property that is a cascade delete property of the asset, 
		 * checks whether the referenced items are still children of the asset.  
		 * Items that are no longer claimed by the asset are true orphans:  delete them.
		 */
		public void removeOrphanCascadeDeleteProperties(String pUID, Collection pUpdates) {
			AssetEditorInfo editorInfo = getEditorInfo(pUID);
			// The asset must be a RepositoryItem, or this cast throws before any deletion.
			RepositoryItem asset = (RepositoryItem)editorInfo.getAssetWrapper().getAsset();

			try {
				RepositoryItemDescriptor itemDescriptor = asset.getItemDescriptor();
				// Cascade-delete properties are read only from GSA item descriptors. Assets with
				// other descriptors are left untouched.
				if (itemDescriptor instanceof GSAItemDescriptor) {
					// Initialize
					GSAItemDescriptor gsaItemDescriptor = (GSAItemDescriptor)itemDescriptor;
					RepositoryPropertyDescriptor[] propertyDescriptors = gsaItemDescriptor.getCascadeDeleteProperties();
	
					for (PropertyUpdate propertyUpdate : getPropertyUpdates(pUpdates)) {
						for (int i=0; i<propertyDescriptors.length; i++) {
							String propertyName = propertyDescriptors[i].getName();
							// Names match case-insensitively, and each updated property is
							// compared with every cascade-delete property.
							if (propertyName.equalsIgnoreCase(propertyUpdate.getPropertyName())) {
								if (propertyDescriptors[i].isMultiValued()) {
									 // For a multi-valued property, the items held in the editor's
									 // service data are checked, not the values in the update.
									 clearCollectionPropertyOrphans(editorInfo, asset, propertyName);							
								}
								else {
									 clearSinglePropertyOrphans(editorInfo, asset, propertyUpdate);    						
								}
							}
						} // end for each cascade delete property
					} // end for each updated property
				}
			} catch (RepositoryException re) {
				// Repository errors are only logged, so a cancel or revert returns normally. Items
				// already deleted stay deleted.
				if (isLoggingError()) logError(re);
			}
		}

		
		/** 
		 * Predicate that returns true if pParentItem has a property by the name 
		 * of pLinkProperty which is either the singlevalued pChildItem or has
		 * pChildItem in it's set. 
		 */
		protected Boolean itemHasChildProperty(RepositoryItem pParentItem, RepositoryItem pChildItem, String pLinkProperty) {
	   
			Object persistedChildren = pParentItem.getPropertyValue(pLinkProperty);
			// Only a collection (list or set) or a single RepositoryItem can match. Any other stored
			// value, such as null or a Map, counts as not holding the child, so callers treat the
			// child as an orphan.
			if (persistedChildren instanceof Collection) {
				for (RepositoryItem persistedChild : (Collection<RepositoryItem>)persistedChildren) {
					if (persistedChild.equals(pChildItem)) {
						return true;
					}
				}
			}
			else if (persistedChildren instanceof RepositoryItem){
				if (persistedChildren.equals(pChildItem)) {
					return true;
				}
			}
			return false;
		}
		

		
		protected List<PropertyUpdate> getPropertyUpdates(Collection pUpdates) {
			ArrayList<PropertyUpdate> propertyUpdates = new ArrayList<PropertyUpdate>();
			for (Object update : pUpdates) {
				// Only PropertyEditorAssetViewUpdate entries contribute property updates. Other
				// entries are ignored. A null collection throws.
				if (update instanceof PropertyEditorAssetViewUpdate){
					PropertyEditorAssetViewUpdate assetViewUpdate = (PropertyEditorAssetViewUpdate)update;
					for (PropertyUpdate propertyUpdate : assetViewUpdate.getPropertyUpdates()) {
						propertyUpdates.add(propertyUpdate);
					}
				}
			}
			return propertyUpdates;
		}

		protected void clearCollectionPropertyOrphans(AssetEditorInfo pEditorInfo, RepositoryItem pAsset, String pPropertyName) 
			throws RepositoryException 
		{

			// Items held by the property service data for this property
			CollectionPropertyServiceInfo info = (CollectionPropertyServiceInfo)pEditorInfo.getAssetPropertyServiceData().get(pPropertyName);
				
			// Delete all orphans by clearing them from the asset repositories
			if (info != null && info.propertyValue != null)
			{
				// The lock on the service info keeps the held items stable while they are checked
				// and deleted.
				synchronized(info) {
					for (int j=0; j < info.propertyValue.size(); j++) {
						// If the item is not a child of the asset, then delete the orphan
						RepositoryItem itemToDelete = (RepositoryItem)info.propertyValue.get(j);
						// A transient parent has nothing persisted that could still point at these
						// items, so every item the editor holds for the property is deleted. For a
						// persisted parent, an item is deleted only when the stored property no
						// longer contains it.
						if (pAsset.isTransient() || !itemHasChildProperty(pAsset, itemToDelete, pPropertyName)) {
							deleteOrphan(itemToDelete);
						}
					}
				}
			}
		}
		
		
		protected void clearSinglePropertyOrphans(AssetEditorInfo pEditorInfo, RepositoryItem pAsset, PropertyUpdate pPropertyUpdate) 
			throws RepositoryException {
			
			// The update value must be the child's asset URI as a String. A null value means the
			// property was cleared.
			String childAssetURI = (String)pPropertyUpdate.getPropertyValue();
			String propertyName = pPropertyUpdate.getPropertyName();
			RepositoryItem updateChildItem = null;
			if (childAssetURI==null) {
				// Cleared property, nothing to delete
				return;
			}
			else {
				try {
					updateChildItem = (RepositoryItem)AssetUtils.getAssetResolver().resolveAsset(childAssetURI).getAsset();
				}
				catch (AssetResolverException are) {
					// If the child cannot be resolved, nothing is deleted.
					if (isLoggingError()) logError(are);
					return;
				}
			}

			// If the item is not a child of the asset, delete the orphan
			if (pAsset.isTransient() || !itemHasChildProperty(pAsset, updateChildItem, propertyName)) {
				deleteOrphan(updateChildItem);
			}
		}
			
	


		protected void deleteOrphan(RepositoryItem pItemToDelete) throws RepositoryException{
			String itemTypeName = pItemToDelete.getItemDescriptor().getItemDescriptorName();
			String itemId = pItemToDelete.getRepositoryId();
			MutableRepository mutrep = (MutableRepository)pItemToDelete.getRepository();
			// References to the item are cleared before it is removed, so nothing is left pointing
			// at a deleted item. Name and id are read first because the removal needs both.
			RepositoryUtils.removeReferencesToItem(pItemToDelete);
			mutrep.removeItem(itemId, itemTypeName);
		}
	


}
