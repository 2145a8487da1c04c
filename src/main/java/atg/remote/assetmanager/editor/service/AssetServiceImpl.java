package atg.remote.assetmanager.editor.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.common.service.MessageInfo;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.editor.model.AssetState;
import atg.remote.assetmanager.editor.model.AssetViewUpdate;
import atg.service.asset.AssetWrapper;
import atg.web.service.IconRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Abstract base for asset editor services. Create, add, link, update, modification checks and
 * validation each run a pre hook, a do step and a post hook; subclasses must supply the do steps
 * for create, add, link and update. Errors, warnings, success and information messages collect in
 * per-instance lists, and nothing in this class clears them.
 */
public abstract class AssetServiceImpl extends GenericService implements AssetService {
	/** Class version string. */
	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/editor/service/AssetServiceImpl.java#2 $$Change: 651448 $";

	//---------- Fields ----------

	// Lists of error, warning, success and information messages.
	private List<MessageInfo> mErrorInfos;
	private List<MessageInfo> mWarningInfos;
	private List<MessageInfo> mSuccessMessageInfos;
	private List<MessageInfo> mInformationMessageInfos;

	// Map of change details that are used to track property changes and create
	// add / created / deleted info.
	private Map mAssetChangeDetailsMap;

	/**
	 * Optional. When it is null, createAssetState sets no image URLs.
	 */
	private IconRegistry mIconRegistry;

	//---------- Methods ----------

	public void setErrors(List<MessageInfo> pErrorInfos) {
		mErrorInfos = pErrorInfos;
	}

	public List<MessageInfo> getErrors() {
		// Created lazily, so the getter never returns null. Passing null to the setter yields a
		// fresh empty list on the next get.
		if (mErrorInfos == null) {
			mErrorInfos = new ArrayList<MessageInfo>();
		}
		return mErrorInfos;
	}

	public void setWarnings(List<MessageInfo> pWarningInfos) {
		mWarningInfos = pWarningInfos;
	}

	public List<MessageInfo> getWarnings() {
		if (mWarningInfos == null) {
			mWarningInfos = new ArrayList<MessageInfo>();
		}
		return mWarningInfos;
	}

	public void setSuccessMessages(List<MessageInfo> pSuccessMessageInfos) {
		mSuccessMessageInfos = pSuccessMessageInfos;
	}

	public List<MessageInfo> getSuccessMessages() {
		if (mSuccessMessageInfos == null) {
			mSuccessMessageInfos = new ArrayList<MessageInfo>();
		}
		return mSuccessMessageInfos;
	}

	public void setInformationMessages(List<MessageInfo> pInformationMessageInfos) {
		mInformationMessageInfos = pInformationMessageInfos;
	}

	public List<MessageInfo> getInformationMessages() {
		if (mInformationMessageInfos == null) {
			mInformationMessageInfos = new ArrayList<MessageInfo>();
		}
		return mInformationMessageInfos;
	}

	//-------------------------------------
	/**
	 * Property: Map of asset change details, keyed by asset URI. It is
	 * managed through the addChangeDetails and addPropertyChanged methods.
	 * 
	 */
	public void setAssetChangeDetailsMap(Map pAssetChangeDetailsMap) {
		mAssetChangeDetailsMap = pAssetChangeDetailsMap;
	}

	/**
	 * Property: Map of asset change details, keyed by asset URI. It is
	 * managed through the addChangeDetails and addPropertyChanged methods.
	 * 
	 */
	public Map getAssetChangeDetailsMap() {
		// Lazily created HashMap. Keys are asset URIs and values are AssetChangeDetails, as the
		// casts in the change detail methods require.
		if (mAssetChangeDetailsMap == null) {
			mAssetChangeDetailsMap = new HashMap();
		}
		return mAssetChangeDetailsMap;
	}

	//---------- Methods ----------

	/**
	 * Property: Reference to the configured icon registry.
	 * 
	 */
	public void setIconRegistry(IconRegistry pIconRegistry) {
		mIconRegistry = pIconRegistry;
	}

	/**
	 * Property: Reference to the configured icon registry.
	 * 
	 */
	public IconRegistry getIconRegistry() {
		return mIconRegistry;
	}

	//-------------------------------------

	/**
	 * Creates the asset state for the asset wrapped by the given editor info.
	 * 
	 * If the editor info does not have its asset wrapper set, this method
	 * returns null.
	 */
	public AssetState createAssetState(AssetEditorInfo pEditorInfo) {
		// Create a new asset state and return it.
		AssetWrapper assetWrapper = pEditorInfo.getAssetWrapper();
		// A missing wrapper ends the call before any lookup, so callers must handle a null state.
		if (assetWrapper == null) {
			return null;
		}
		
		// Construct the asset state from the asset wrapper.
		AssetState state = new AssetState();
		state.setAssetURI(assetWrapper.geturi());
		state.setRepositoryPath(assetWrapper.getContainerPath());
		state.setRepositoryName(assetWrapper.getContainerName());
		state.setDisplayName(assetWrapper.getDisplayName());
		state.setId(assetWrapper.getId());
		// The lock flag and last modified date come from overridable methods. The base versions
		// return false and null.
		state.setLocked(isLockedAsset(pEditorInfo));
		state.setDataEditable(ServiceUtils.isDataEditable(assetWrapper.getAsset()));
		state.setProjectInContext(ServiceUtils.isProjectInContext());
		state.setLastModifiedDate(getLastModifiedDate(pEditorInfo));
		IconRegistry iconRegistry = getIconRegistry();
		// Each icon URL is set on its own. A null URL from the registry leaves that image field
		// unset.
		if (iconRegistry != null) { 
			IconRegistry.IconUrl url = iconRegistry.getLargeIconUrl(assetWrapper.getContainerPath(),
					assetWrapper.getType(),
					assetWrapper.getAssetFamily());
			if (url != null) {
				state.setLargeImageURL(url.getRelativeUrl());
			}
			url = iconRegistry.getIconUrl(assetWrapper.getContainerPath(),
					assetWrapper.getType(),
					assetWrapper.getAssetFamily());
			if (url != null) {
				state.setSmallImageURL(url.getRelativeUrl());
			}
		}
		state.setStatus(ServiceUtils.getAssetStatus(assetWrapper));
		state.setItemType(assetWrapper.getType());
		state.setTypeDisplayName(assetWrapper.getTypeDisplayName());
		return state;
	}

	/**
	 * Get the latest last modified date as a string for the asset in the
	 * passed in AssetEditorInfo.
	 */
	public String getLastModifiedDate(AssetEditorInfo pEditorInfo) {
		// The base returns null; subclasses supply a real date.
		return null;
	}	

	/**
	 * Get the AssetVersion string as a string for the asset in the
	 * passed in AssetEditorInfo.
	 */
	public String getAssetVersionString(AssetEditorInfo pEditorInfo) {
		return null;
	}	

	////////////////////////////////////////////////
	// isAssetVersionConflict
	////////////////////////////////////////////////
	public boolean isAssetVersionConflict(AssetEditorInfo pEditorInfo) {
		// The base never reports a conflict.
		return false;
	}

	/**
	 *Return true if the asset is locked 
	 * for the logged in user.
	 *
	 */
	public boolean isLockedAsset(AssetEditorInfo pEditorInfo) {
		// The base never reports a lock.
		return false;
	}

	//---------------------------------------------------------
	// createAsset
	//---------------------------------------------------------
	/**
	 *
	 * Create an asset by running the pre, do and post create hooks.
	 * Adds an error if no asset was created and no error was reported.
	 *
	 */
	public void createAsset(AssetEditorInfo pEditorInfo,
			String pContainerPath,
			String pTypeName,
			String pParentAssetURI,
			String pLinkPropertyName,
			boolean pReverseLink) {

		// The order is pre, do, post, then the failure check. Because the check runs after
		// postCreateAsset, that hook can still set the wrapper or add its own error.
		preCreateAsset(pEditorInfo,
				pContainerPath,
				pTypeName,
				pParentAssetURI,
				pLinkPropertyName,
				pReverseLink);

		doCreateAsset(pEditorInfo,
				pContainerPath,
				pTypeName,
				pParentAssetURI,
				pLinkPropertyName,
				pReverseLink);

		postCreateAsset(pEditorInfo,
				pContainerPath,
				pTypeName,
				pParentAssetURI,
				pLinkPropertyName,
				pReverseLink);

		// Check to see if the asset wrapper has been initialized and
		// that the model doesn't already have errors. If that's the
		// case then we need to add an error to the model.
		if (pEditorInfo.getAssetWrapper() == null &&
				!hasErrors()) {

			// This generic error is added only when no error exists yet. Any earlier error on this
			// instance, from a hook or a previous call, suppresses it.
			addError(AssetManagerResources.format("assetService.problemCreatingAsset"));
		}
	}

	/**
	 *
	 * preCreateAsset method.
	 */
	public void preCreateAsset(AssetEditorInfo pEditorInfo,
			String pContainerPath,
			String pTypeName,
			String pParentAssetURI,
			String pLinkPropertyName,
			boolean pReverseLink) {
	}

	public abstract void doCreateAsset(AssetEditorInfo pEditorInfo,
			String pContainerPath,
			String pTypeName,
			String pParentAssetURI,
			String pLinkPropertyName,
			boolean pReverseLink);  

	/**
	 *
	 * Hook called after doCreateAsset.
	 *
	 */
	public void postCreateAsset(AssetEditorInfo pEditorInfo,
			String pContainerPath,
			String pTypeName,
			String pParentAssetURI,
			String pLinkPropertyName,
			boolean pReverseLink) {
	} 

	//---------------------------------------------------------
	// addAsset
	//---------------------------------------------------------
	/**
	 *
	 * Add the list of assets to the editor info object.
	 * 
	 *
	 */
	public void addAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {

		preAddAsset(pEditorInfo, pUpdates);

		doAddAsset(pEditorInfo, pUpdates);

		// Unlike createAsset, the check runs before postAddAsset, so the post hook sees the
		// generic error already in place and cannot avoid it.
		if (pEditorInfo.getAssetWrapper() == null &&
				!hasErrors()) {

			// The error is added with a null message key.
			addError(null,
					AssetManagerResources.format("assetService.problemAddingAsset"));
		}

		postAddAsset(pEditorInfo, pUpdates);
	}  

	/**
	 *
	 * Pre-add asset 
	 * 
	 *
	 */
	public void preAddAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
	}

	public abstract void doAddAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates);

	/**
	 *
	 * Post add asset 
	 * 
	 *
	 */
	public void postAddAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
	}

	//---------------------------------------------------------
	// linkAsset
	//---------------------------------------------------------
	/**
	 *
	 * Link an asset to the editor info.
	 * 
	 *
	 */
	public void linkAsset(AssetEditorInfo pEditorInfo) {
		preLinkAsset(pEditorInfo);

		doLinkAsset(pEditorInfo);

		// Check to see if the asset wrapper has been initialized and
		// that the model doesn't already have errors. If that's the
		// case then we need to add an error to the model.
		if (pEditorInfo.getAssetWrapper() == null &&
				!hasErrors()) {

			addError(null,
					AssetManagerResources.format("assetService.problemAddingAsset"));
		}

		postLinkAsset(pEditorInfo);
	}  

	/**
	 *
	 * Pre-link asset 
	 * 
	 *
	 */
	public void preLinkAsset(AssetEditorInfo pEditorInfo) {
	}

	public abstract void doLinkAsset(AssetEditorInfo pEditorInfo);

	/**
	 *
	 * Post link asset 
	 * 
	 *
	 */
	public void postLinkAsset(AssetEditorInfo pEditorInfo) {
	}

	//---------------------------------------------------------
	// updateAsset
	//---------------------------------------------------------
	/**
	 *
	 * Update the asset by applying the updates to its correct
	 * location, in this case at the asset level.
	 * 
	 *
	 */
	public void updateAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {

		// Unlike create, add and link, no error is added when the update fails.
		preUpdateAsset(pEditorInfo, pUpdates);

		doUpdateAsset(pEditorInfo, pUpdates);

		postUpdateAsset(pEditorInfo, pUpdates);
	}  

	/**
	 *
	 * Hook called before doUpdateAsset.
	 * 
	 *
	 */
	public void preUpdateAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
	}

	public abstract void doUpdateAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates);

	/**
	 *
	 * Hook called after doUpdateAsset.
	 * 
	 *
	 */
	public void postUpdateAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
	}

	//---------------------------------------------------------
	// isModifiedAsset
	//---------------------------------------------------------
	/**
	 *
	 * Return true if the asset associated with the updates has been modified.
	 * 
	 *
	 */
	public boolean isModifiedAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {

		// Short circuit: the first step returning true wins, and the later steps are not called.
		boolean isModified = preIsModifiedAsset(pEditorInfo, pUpdates);
		if (!isModified) {
			isModified = doIsModifiedAsset(pEditorInfo, pUpdates);
		}
		if (!isModified) {
			isModified = postIsModifiedAsset(pEditorInfo, pUpdates);
		}
		return isModified;
	}  

	/**
	 *
	 * Run through all of the updates and return true if any asset view
	 * reports itself as modified.
	 * 
	 *
	 */
	public boolean doIsModifiedAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
		// A null collection counts as unmodified. Every update id must resolve to a non-null view
		// service, because the result is used without a check.
		if (pUpdates != null) {
			Iterator iter = pUpdates.iterator();

			while (iter.hasNext()) {
				AssetViewUpdate update = (AssetViewUpdate) iter.next();
				AssetViewService assetViewService = pEditorInfo.getAssetViewService(update.getId());
				if (assetViewService.isModifiedAssetView(pEditorInfo, update)) {
					// Stops at the first modified view, so later updates are not examined.
					return true;
				}
			}
		}
		return false;
	}

	/**
	 *
	 * Return true if the asset associated with the updates has been modified.
	 * 
	 *
	 */
	public boolean preIsModifiedAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
		return false;
	}

	/**
	 *
	 * Return true if the asset associated with the updates has been modified.
	 * 
	 *
	 */
	public boolean postIsModifiedAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
		return false;
	}

	//---------------------------------------------------------
	// validateUpdateAsset
	//---------------------------------------------------------
	/**
	 *
	 * Validate the asset update.
	 * 
	 *
	 */
	public void validateUpdateAsset (AssetEditorInfo pEditorInfo,
			Collection pUpdates) {

		preValidateUpdateAsset(pEditorInfo, pUpdates);

		// Update and new asset validation share this step and differ only in their hooks.
		doValidateAsset(pEditorInfo, pUpdates);

		postValidateUpdateAsset(pEditorInfo, pUpdates);
	}  

	/**
	 *
	 * Run through all of the updates and validate each one with its
	 * asset view service.
	 * 
	 *
	 */
	public void doValidateAsset(AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
		// A null collection validates nothing. All updates are validated with no early exit, and
		// each id must resolve to a non-null view service.
		if (pUpdates != null) {
			Iterator iter = pUpdates.iterator();

			while (iter.hasNext()) {
				AssetViewUpdate update = (AssetViewUpdate) iter.next();
				AssetViewService assetViewService = pEditorInfo.getAssetViewService(update.getId());

				assetViewService.validateAssetView(pEditorInfo, update);
			}
		}
	}

	/**
	 *
	 * Pre-validate the asset update.
	 * 
	 *
	 */
	public void preValidateUpdateAsset (AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
	}

	/**
	 *
	 * Post-validate the asset update.
	 * 
	 *
	 */
	public void postValidateUpdateAsset (AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
	}

	//---------------------------------------------------------
	// validateNewAsset
	//---------------------------------------------------------
	/**
	 *
	 * Validate new asset data.
	 * 
	 *
	 */
	public void validateNewAsset (AssetEditorInfo pEditorInfo,
			Collection pUpdates) {

		preValidateNewAsset(pEditorInfo, pUpdates);

		doValidateAsset(pEditorInfo, pUpdates);

		postValidateNewAsset(pEditorInfo, pUpdates);
	}  

	/**
	 *
	 * Pre-validate new asset data.
	 * 
	 *
	 */
	public void preValidateNewAsset (AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
	}

	/**
	 *
	 * Post-validate new asset data.
	 * 
	 *
	 */
	public void postValidateNewAsset (AssetEditorInfo pEditorInfo,
			Collection pUpdates) {
	}

	/**
	 *
	 * Validate the given asset editor info during a get.
	 * 
	 *
	 */
	public void validateGetAsset (AssetEditorInfo pEditorInfo) {
	}

	//---------- Methods ----------
	/**
	 * Add a general error message to the list of errors to be published
	 * through the update mechanism.
	 *
	 * */
	public void addError(MessageInfo pErrorInfo) {
		// Entries are appended as given, including duplicates and nulls.
		List<MessageInfo> errorInfos = getErrors();
		errorInfos.add(pErrorInfo);
	}

	/**
	 * Add a general error message to the list of errors to be published
	 * through the update mechanism.
	 *
	 * */
	public void addError(String pErrorKey,
			String pErrorMessage) {

		MessageInfo errorInfo = new MessageInfo();
		errorInfo.setMessageKey(pErrorKey);
		errorInfo.setMessage(pErrorMessage);
		addError(errorInfo);
	}

	/**
	 * Add a general error message to the list of errors to be published
	 * through the update mechanism.
	 *
	 * */
	public void addError(String pErrorMessage) {
		// A null key means the message text stands alone.
		addError(null, pErrorMessage);
	}

	/**
	 * Determine if there are any errors.
	 * 
	 * */
	public boolean hasErrors() {
		// Calling this creates the list if it was null.
		return (getErrors().size() > 0);
	}

	//------------------------------------------------------
	// Warning messages

	/**
	 * Add a general warning message to the list of warnings to be published
	 * through the update mechanism.
	 *
	 * */
	public void addWarning(MessageInfo pWarningInfo) {
		List<MessageInfo> errorInfos = getWarnings();
		errorInfos.add(pWarningInfo);
	}

	/**
	 * Add a general warning message to the list of warnings to be published
	 * through the update mechanism.
	 *
	 * */
	public void addWarning(String pWarningKey,
			String pWarningMessage) {

		MessageInfo errorInfo = new MessageInfo();
		errorInfo.setMessageKey(pWarningKey);
		errorInfo.setMessage(pWarningMessage);
		addWarning(errorInfo);
	}

	/**
	 * Add a general warning message to the list of warnings to be published
	 * through the update mechanism.
	 *
	 * */
	public void addWarning(String pWarningMessage) {
		addWarning(null, pWarningMessage);
	}

	/**
	 * Determine if there are any warnings.
	 * 
	 * */
	public boolean hasWarnings() {
		return (getWarnings().size() > 0);
	}

	//------------------------------------------------------
	// Success messages

	/**
	 * Add a general success message to the list of success messages to be published
	 * through the update mechanism.
	 *
	 * */
	public void addSuccessMessage(MessageInfo pSuccessMessageInfo) {
		List<MessageInfo> successInfos = getSuccessMessages();
		successInfos.add(pSuccessMessageInfo);
	}

	/**
	 * Add a general success message to the list of success messages to be published
	 * through the update mechanism.
	 *
	 * */
	public void addSuccessMessage(String pSuccessMessageKey,
			String pSuccessMessageMessage) {

		MessageInfo successInfo = new MessageInfo();
		successInfo.setMessageKey(pSuccessMessageKey);
		successInfo.setMessage(pSuccessMessageMessage);
		addSuccessMessage(successInfo);
	}

	/**
	 * Add a general success message to the list of success messages to be published
	 * through the update mechanism.
	 *
	 * */
	public void addSuccessMessage(String pSuccessMessageMessage) {
		addSuccessMessage(null, pSuccessMessageMessage);
	}

	/**
	 * Determine if there are any successMessages.
	 * 
	 * */
	public boolean hasSuccessMessages() {
		return (getSuccessMessages().size() > 0);
	}

	//------------------------------------------------------
	// Information messages

	/**
	 * Add a general information message to the list of information messages to be published
	 * through the update mechanism.
	 *
	 * */
	public void addInformationMessage(MessageInfo pInformationMessageInfo) {
		List<MessageInfo> informationInfos = getInformationMessages();
		informationInfos.add(pInformationMessageInfo);
	}

	/**
	 * Add a general information message to the list of information messages to be published
	 * through the update mechanism.
	 *
	 * */
	public void addInformationMessage(String pInformationMessageKey,
			String pInformationMessageMessage) {

		MessageInfo informationInfo = new MessageInfo();
		informationInfo.setMessageKey(pInformationMessageKey);
		informationInfo.setMessage(pInformationMessageMessage);
		addInformationMessage(informationInfo);
	}

	/**
	 * Add a general information message to the list of information messages
	 * to be published through the update mechanism.
	 *
	 * */
	public void addInformationMessage(String pInformationMessageMessage) {
		addInformationMessage(null, pInformationMessageMessage);
	}

	/**
	 * Determine if there are any Information Messages.
	 * 
	 * */
	public boolean hasInformationMessages() {
		return (getInformationMessages().size() > 0);
	}

	//---------------------------------------------------------
	// Methods dealing with change details      

	/**
	 * Method used to add / update a change detail record and record the
	 * name of a changed property for the given asset URI.
	 * 
	 * */
	public void addPropertyChanged(String pAssetURI,
			String pPropertyName) {

		// First we need to get the asset change details object that actually tracks
		// the properties changed for this asset URI. It's stuck in a map that is
		// indexed by the Asset URI, so we ask that map for it.
		if (pAssetURI == null) {
			// All operations from here are really dependent on the asset URI
			// being available. So, we'll just silently return instead of
			// requiring users or asset services to do error checking every time.
			return;
		}
		Map assetChangeDetailsMap = getAssetChangeDetailsMap();
		// The type is derived from the URI only when the record is first created; later calls keep
		// it.
		AssetChangeDetails assetChangeDetails = (AssetChangeDetails) assetChangeDetailsMap.get(pAssetURI);

		// Before we write out the property that changed we need to make sure that the change
		// details object and list of properties changed actually exists.
		// We lazily instantiate and add to the map and change details object as needed.
		if (assetChangeDetails == null) {
			assetChangeDetails = new AssetChangeDetails();
			assetChangeDetails.setType(ServiceUtils.getNormalizedTypeFromURI(pAssetURI));
			assetChangeDetailsMap.put(pAssetURI, assetChangeDetails);
		}
		// Create the list of changed properties if it does not already exist.
		if (pPropertyName != null) {
			List propertyList = assetChangeDetails.getPropertiesChanged();
			if (propertyList == null) {
				propertyList = new ArrayList();
				assetChangeDetails.setPropertiesChanged(propertyList);
			}
			// Names are not deduplicated. Two calls with "name" give ["name", "name"].
			propertyList.add(pPropertyName);
		}
	}

	/**
	 * Method used to add / update a change detail record for a specific asset URI. 
	 * Either a new change detail record is added or an existing one is updated;
	 * in both cases the created, deleted and add-to-project flags are set.
	 * 
	 * */
	public void addChangeDetails(String pAssetURI,
			boolean pIsCreated,
			boolean pIsDeleted,
			boolean pIsAddToProject) {

		if (pAssetURI == null) {
			// All operations from here are really dependent on the asset URI
			// being available. So, we'll just silently return instead of
			// requiring users or asset services to do error checking
			// every time.
			return;
		}
		Map assetChangeDetailsMap = getAssetChangeDetailsMap();
		AssetChangeDetails assetChangeDetails = (AssetChangeDetails) assetChangeDetailsMap.get(pAssetURI);
		if (assetChangeDetails == null) {
			assetChangeDetails = new AssetChangeDetails();
			assetChangeDetails.setType(ServiceUtils.getNormalizedTypeFromURI(pAssetURI));
			assetChangeDetailsMap.put(pAssetURI, assetChangeDetails);
		}
		// All three flags are overwritten on every call rather than combined. A later call with
		// false clears an earlier true. The list of changed properties is left unchanged.
		assetChangeDetails.setIsCreated(pIsCreated);
		assetChangeDetails.setIsDeleted(pIsDeleted);
		assetChangeDetails.setIsAddToProject(pIsAddToProject);
	}

}
