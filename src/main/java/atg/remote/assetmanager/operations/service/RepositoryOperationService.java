/*
 * Runs tree operations on repository-backed assets for a remote asset manager: delete, duplicate,
 * link, unlink, unlink-all, move, and custom operations driven by helpers. Each public operation
 * resolves its subject and object URIs and builds OperationDetail records. A record says which
 * asset's property gains or loses which value, or it carries an error code.
 * executeOperationDetails folds these into one ConsolodatedOperationDetail per item and property
 * and applies removals before additions. assembleAssetChangeDetails then records per-URI changes
 * for the client, and one of the assemble-result methods turns the counts into a message and
 * status. Helpers in the serviceHelpers map are asked in the before, per-item and after hooks of
 * delete and custom operations, and batchTransaction is called whenever a counter reaches the
 * transaction batch size.
 */
package atg.remote.assetmanager.operations.service;

import atg.beans.DynamicPropertyDescriptor;
import atg.core.util.StringUtils;
import atg.flex.service.RemoteOperationException;
import atg.flex.service.TransactionalService;
import atg.nucleus.ServiceMap;
import atg.remote.assetmanager.AssetManagerResources;
import atg.remote.assetmanager.browse.configuration.BrowseConfiguration;
import atg.remote.assetmanager.browse.service.BrowseException;
import atg.remote.assetmanager.browse.service.BrowseManager;
import atg.remote.assetmanager.browse.service.BrowseUtils;
import atg.remote.assetmanager.common.model.AssetChangeDetails;
import atg.remote.assetmanager.common.service.SecurityUtils;
import atg.remote.assetmanager.common.service.ServiceUtils;
import atg.remote.assetmanager.operations.model.RepositoryOperationInvocationState;
import atg.remote.assetmanager.operations.model.RepositoryOperationResultState;
import atg.repository.MutableRepository;
import atg.repository.MutableRepositoryItem;
import atg.repository.RepositoryException;
import atg.repository.RepositoryItem;
import atg.repository.RepositoryItemDescriptor;
import atg.repository.RepositoryPropertyDescriptor;
import atg.repository.RepositorySecurityException;
import atg.repository.RepositoryUtils;
import atg.service.asset.AssetInfo;
import atg.service.asset.AssetResolverException;
import atg.service.asset.AssetUtils;
import atg.service.asset.AssetWrapper;
import atg.servlet.ServletUtil;
import atg.web.repository.CloneHelper;
import atg.web.repository.NameChangingCloneHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * This class provides functionality for Repository-based operations.
 * This service is designed to be overrideable for customizations. Certain helper functions are extracted into
 * their own methods for ease of overiding and/or testing, specifically:
 * - getUnlinkAllPaths (returns "Path names" of all parents of the assets to unlink)
 * - getUnlinkPaths (returns "Path names" below the parent the assets are unlinked from)
 * - executeOperationDetails  (process OperationDetail POJOs after they have been created and validated
 * - createOperationDetailFor<operation name> (return an OperationDetail POJO for a specific operation, without
 *    making edits)
 */
public class RepositoryOperationService extends TransactionalService {
  
  public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/operations/service/RepositoryOperationService.java#2 $$Change: 651448 $";
  
  /**
   * Status values set by the assemble-result methods: success when nothing failed, no_success when
   * nothing succeeded, partial_success otherwise; duplicateItems also sets no_success directly
   * when the new parent is read-only.
   */
  public static String STATUS_SUCCESS = "success";
  public static String STATUS_PARTIAL_SUCCESS = "partial_success";
  public static String STATUS_NO_SUCCESS = "no_success";
  
  /**
   * Failure and info codes double as message keys: the assemble methods pass each code to
   * AssetManagerResources.format together with how many URIs or details hit it. Throughout this
   * class a blank code means success.
   */
  public static String FAILURE_UNEXPECTED = "operation.general.failure.unexpected";
  public static String FAILURE_NO_ACCESS = "operation.general.failure.noAccess";
  public static String FAILURE_ITEM_NOT_FOUND = "operation.general.failure.notFound";
  public static String FAILURE_PROPERTY_NOT_FOUND = "operation.general.failure.propertyNotFound";
  public static String FAILURE_DELETE_ITEM_NOT_FOUND = "operation.delete.failure.itemNotFound";
  public static String FAILURE_DELETE_ITEM_HAS_CHILDREN = "operation.delete.failure.hasChildren";
  public static String FAILURE_UNLINK_NO_PARENT = "operation.unlink.failure.noParent";
  public static String INFO_ALREADY_LINKED = "operation.link.alreadylinked";
  public static String INFO_ALREADY_UNLINKED = "operation.link.alreadyunlinked";
  public static String FAILURE_CANNOT_LINK_TO_SELF = "operation.link.cannotLinkToSelf";
  public static String FAILURE_CANNOT_LINK_TO_ROOT = "operation.link.cannotLinkToRoot";
  public static String FAILURE_CANNOT_LINK_FROM_ROOT = "operation.link.cannotLinkFromRoot";
  public static String FAILURE_LINK_MAKES_CIRCULAR_REFERENCE = "operation.link.cannotMakeCircularReference";
  public static String FAILURE_CANNOT_MOVE_TO_CURRENT_LOCATION = "operation.move.cannotMoveToCurrentLocation";
  public static String FAILURE_CANNOT_MOVE_TO_SELF = "operation.move.cannotMoveToSelf";
  public static String FAILURE_MOVE_MAKES_CIRCULAR_REFERENCE = "operation.move.cannotMakeCircularReference";
  public static String FAILURE_NO_ACCESS_ON_NEW_PARENT_FOR_DUPLICATE = "operation.duplicate.noAccessOnNewParent";
  /**
   * Message key for the RemoteOperationException that every public operation throws after logging
   * any Throwable, so callers get one generic message instead of the underlying exception.
   */
  public static String GENERIC_ERROR = "operation.generic.serverError";
	
	/**
	 * Seconds each public operation sleeps before doing any work; the default 0, or any negative
	 * value, skips the sleep.
	 */
	private int mDelaySeconds = 0;

	/**
	 * An optional setting to have the operations sleep a certain interval on execute
	 * @param pDelaySeconds The delay with which to wait, in seconds.
	 */
	public void setDelaySeconds(int pDelaySeconds) {
		mDelaySeconds = pDelaySeconds;
	}

	/**
	 * An optional setting to have the operations sleep a certain interval on execute. 
	 * @return the seconds that this service will sleep
	 */
	public int getDelaySeconds() {
		return mDelaySeconds;
	}
  
  /**
   * Clone helper used by duplicateItem, either injected through the setter or resolved on first
   * use.
   */
  private NameChangingCloneHelper mNameChangingCloneHelper = null;
  
  /**
   * Name looked up on the current request when no helper was injected.
   */
  private static String NAME_CHANGING_CLONE_HELPER_PATH = 
  	"/atg/web/assetmanager/action/NameChangingCloneHelper";

  public NameChangingCloneHelper getNameChangingCloneHelper() {
  	// Resolves the helper from the current request only the first time, so that first call must
  	// run while a request is active; later calls reuse the cached instance.
  	if(mNameChangingCloneHelper == null) {
  		mNameChangingCloneHelper = 
  			(NameChangingCloneHelper)ServletUtil.getCurrentRequest().
  			resolveName(NAME_CHANGING_CLONE_HELPER_PATH);
  	}
  	return mNameChangingCloneHelper;
  }
  
  public void setNameChangingCloneHelper(NameChangingCloneHelper pNameChangingCloneHelper) {
  	mNameChangingCloneHelper = pNameChangingCloneHelper;
  }
  
  /**
   * Each value is cast to RepositoryOperationServiceHelper by the hook methods, so an entry of any
   * other type makes that hook throw ClassCastException. A null or empty map turns every hook into
   * a no-op that reports no error.
   */
  public ServiceMap mServiceHelpers;

  public ServiceMap getServiceHelpers() {
		return mServiceHelpers;
	}

	public void setServiceHelpers(ServiceMap pServiceHelpers) {
		mServiceHelpers = pServiceHelpers;
	}
  /**
   * Executes a custom operation, possibly extended by RepositoryOperationServiceHelpers registered into 
   * serviceHelpers service map.
   * If there is intent to implement a custom operation without a helper, one can
   *  override the method customOperation(String, RepositoryOperationInvocationState, Map).
   * @throws RemoteOperationException
   */
  public RepositoryOperationResultState customOperation(RepositoryOperationInvocationState pInvocationState) 
  throws RemoteOperationException {
  	try {
	  	// delay the thread first if asked
			try {
				// The delay is converted to milliseconds, e.g. 3 seconds sleeps 3000 ms; an
				// interrupt just ends the sleep early and the operation still runs.
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
	  	
	  	RepositoryOperationResultState result = new RepositoryOperationResultState();
	  	result.setAssetChangeDetailsMap(new HashMap<String, AssetChangeDetails>());
	  	Map<String, List<String>> failures = new HashMap<String, List<String>>();
	  	List<String> successes = new ArrayList<String>();
	  	// A non-blank code from any helper's beforeCustomOperation vetoes the whole run: the code
	  	// is recorded with an empty URI list and no subject is processed.
	  	String beforeFailureCode = beforeCustomOperation(pInvocationState);
	  	
	  	if(beforeFailureCode != null) {
	  		failures.put(beforeFailureCode, new ArrayList<String>());
	  	} else {
		  	String failureCode = null;
		  	List<String> subjectAssets = pInvocationState.getSubjectAssetURIs();
				int transactionCount = 0;
		  	for (String uri : subjectAssets) {
		  		// The per-asset overload asks each helper in turn and returns the first non-blank
		  		// code; a null or blank return counts as success for this URI.
		  		failureCode = customOperation(uri, pInvocationState, result.getAssetChangeDetailsMap());
		  		if(StringUtils.isBlank(failureCode)) {
		  			successes.add(uri);
		  			// in case particular asset change details were populated, don't overwrite
		  			if (result.getAssetChangeDetailsMap().get(uri) == null)
		  				result.getAssetChangeDetailsMap().put(uri, new AssetChangeDetails());
		  			transactionCount++;
		  			// Each success bumps the counter, and once it reaches the batch size
		  			// batchTransaction is called and counting restarts. With a batch size of 2 and
		  			// five successes, it is called after the 2nd and the 4th.
		  			if (transactionCount>=getTransactionBatchSize()) {
		  				batchTransaction();
		  				transactionCount = 0;
		  			}
		  		} else {
		  			// Failures are bucketed by code so the summary can report one count per code;
		  			// two URIs failing with the no-access code become one entry holding both URIs.
		  			if(!failures.containsKey(failureCode)) {
		  				failures.put(failureCode, new ArrayList<String>());
		  			}
		  			List<String> temp = failures.get(failureCode);
		  			temp.add(uri);
		  		}
		  	}
	  	}
	    // No assembleResult call follows here, so the result's message and status are whatever the
	    // helpers' afterCustomOperation sets. Each helper receives the success list and failure
	    // map built above.
	    afterCustomOperation(pInvocationState, result, successes, failures);
	  	return result;
    } catch (Throwable t) {
    	// Any Throwable, including runtime exceptions thrown by helpers, is logged and replaced by
    	// a generic RemoteOperationException.
    	if (isLoggingError())
      	logError(t);
    	throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
    }
  }
  
  /**
   * Deletes items matching the subject URIs in the invocation state. If there are any RepositoryOperationServiceHelpers
   * registered in the service map, this implementation will lean heavily on those methods for extending and customizing
   * behaviors.
   */
  public RepositoryOperationResultState deleteItems(RepositoryOperationInvocationState pInvocationState) {
  	try {
	  	// delay the thread first if asked
			try {
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
	  	
	  	RepositoryOperationResultState result = new RepositoryOperationResultState();
	  	result.setAssetChangeDetailsMap(new HashMap<String, AssetChangeDetails>());
	  	Map<String, List<String>> failures = new HashMap<String, List<String>>();
	  	List<String> successes = new ArrayList<String>();
	
	  	// A missing invocation state or subject list returns an empty result with neither message
	  	// nor status set.
	  	if(pInvocationState == null || pInvocationState.getSubjectAssetURIs() == null)
	  		return result;
	  	
	  	// The helper veto works as in customOperation; assembleResult then reports the vetoing
	  	// code with a count of zero and the status no_success.
	  	String beforeDeleteFailureCode = beforeDeleteItems(pInvocationState);
	  	
	  	if(beforeDeleteFailureCode != null) {
	  		failures.put(beforeDeleteFailureCode, new ArrayList<String>());
	  	} else {
			List<String> subjectURIs = pInvocationState.getSubjectAssetURIs();
			if(subjectURIs != null && subjectURIs.size() > 0) {
				int subjectCount = subjectURIs.size();
				// unlinking from parents is done first; the resulting OperationDetails are
				// grouped per subject asset and tell whether that unlink failed
				AssetWrapper[] subjectWrappers = 
					AssetUtils.getAssetResolver().resolveAssets(subjectURIs.toArray(new String[subjectCount]));
				List<OperationDetail> opDetails = new ArrayList<OperationDetail>();
				
				
				// resolveAssets may yield null entries. Nulls and assets that fail the delete
				// permission check are skipped here, but their URIs are still visited in the
				// per-URI loop below.
				for(AssetWrapper subjectWrapper : subjectWrappers) {
					if(subjectWrapper != null && SecurityUtils.isDeletableAsset(subjectWrapper)) {
						RepositoryItem subjectItem = ServiceUtils.getAssetRepositoryItem(subjectWrapper);
						// do unlinking
						if (subjectItem != null && 
								subjectItem.getItemDescriptor().isContextMembershipEnabled()) {
							// Only items whose descriptor has context membership enabled are
							// unlinked from all their parents. The returned details are grouped
							// under the subject URI, which lets the loop below find them with
							// opDetailsByGroup.get(uri).
							opDetails.addAll(
								createOperationDetailForUnlinkFromAllParents(
									subjectItem, 
									subjectWrapper.geturi(), 
									pInvocationState.getBrowseContextId()));
						}
						
						Set<String> urisInProjectBeforeOperation = null;
						// The unlinks are applied to the repository here, before any item is
						// removed, and their property changes are recorded in the result's change
						// map.
						executeOperationDetails(opDetails);
						assembleAssetChangeDetails(
							opDetails, 
							result.getAssetChangeDetailsMap(), 
							urisInProjectBeforeOperation,
							pInvocationState.getParentAssetURI(),
							pInvocationState);
					}
				}
				
				// Grouping by op group id maps each subject URI to the unlink details created for
				// it.
				Map<String, List<OperationDetail>> opDetailsByGroup = organizeOpDetailsByGroup(opDetails);
				
				int transactionCount = 0;
				// Iterates the original URI list, so subjects skipped above still go through
				// beforeDeleteItem and deleteItem, which report them as not found or as having no
				// access.
				for ( String uri : pInvocationState.getSubjectAssetURIs()) {
		  		String failureCode = null;
					// If several unlink details for one URI failed, the last error code wins;
					// warnings such as already-unlinked don't block the delete.
					if(opDetailsByGroup != null && opDetailsByGroup.containsKey(uri)) {
						List<OperationDetail> opDetailGroup = opDetailsByGroup.get(uri);
						if(opDetailGroup !=  null && opDetailGroup.size() > 0) {
							for(OperationDetail opDetail : opDetailGroup) {
								if(!StringUtils.isBlank(opDetail.getErrorCode())) {
									//warnings don't matter in this case, only failures
									failureCode = opDetail.getErrorCode();
								}
							}
						}
					} 
			  	// before / delete / after
		  		if(StringUtils.isBlank(failureCode))
				  	failureCode = 
				  		beforeDeleteItem(uri);
			  	// deleteItem runs only when neither a failed unlink nor a helper's
			  	// beforeDeleteItem produced a code.
			  	if(StringUtils.isBlank(failureCode))
				  	failureCode = 
				  		deleteItem(uri);
				  		
			  	// always call afterDelete
			  	afterDeleteItem(uri);				  	
			  	
			  	// A deleted URI's change record is replaced, not merged, with one flagged as
			  	// deleted, so property changes recorded for it during the unlink stage are
			  	// dropped.
			  	if(StringUtils.isBlank(failureCode)) {
			  		successes.add(uri);
				  	AssetChangeDetails changes = new AssetChangeDetails();
				  	changes.setIsDeleted(true);
				  	result.getAssetChangeDetailsMap().put(uri, changes);
				  	transactionCount++;
				  	
				  	// commit in batches
	  				if (transactionCount>=getTransactionBatchSize()) {
	  					batchTransaction();
	  					transactionCount = 0;
	  				}
			  	} else {
			  		if(!failures.containsKey(failureCode)) {
			  			failures.put(failureCode, new ArrayList<String>());
			  		}
			  		List<String> temp = failures.get(failureCode);
			  		temp.add(uri);
			  	}
				}				
			}
	  	}		
	
			// For example, 3 deleted and 1 refused for needy children gives the success text
			// formatted with 3, a blank line, then the has-children text formatted with 1, with
			// status partial_success.
			assembleResult(result, failures, successes, "operation.delete.success");
	  	return result;		
    } catch (Throwable t) {
    	if (isLoggingError())
      	logError(t);
    	throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
    }
  }

  public RepositoryOperationResultState duplicateItems(RepositoryOperationInvocationState pInvocationState) 
  throws RemoteOperationException {
  	try {
	  	// delay the thread first if asked
			try {
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
	  	
			// A null snapshot makes assembleAssetChangeDetails skip its added-to-project scan.
			Set<String> urisInProjectBeforeOperation = null;
			RepositoryOperationResultState result = new RepositoryOperationResultState();
			Map<String, AssetChangeDetails> changes = new HashMap<String, AssetChangeDetails>();
			result.setAssetChangeDetailsMap(changes);
			Map<String, List<String>> failures = new HashMap<String, List<String>>();
			List<String> successes = new ArrayList<String>();
			String failureCode = null;
			String newParentURI = null;
			
			// Only the first object URI is used, as the parent of every clone; with no object URIs
			// the clones are created without any link.
			List<String> objectURIs = pInvocationState.getObjectAssetURIs();
			if(objectURIs != null && objectURIs.size() > 0) {
				newParentURI = objectURIs.get(0);
			}
			
			// A read-only new parent aborts the whole request before any clone is made, returning
			// no_success and no change details.
			if(newParentURI != null &&
					SecurityUtils.isReadonlyAsset(AssetUtils.getAssetResolver().resolveAsset(newParentURI))) {
				result.setMessage(AssetManagerResources.format(FAILURE_NO_ACCESS_ON_NEW_PARENT_FOR_DUPLICATE));
				result.setStatus(STATUS_NO_SUCCESS);
				return result;
			}
			
			List<OperationDetail> linkOperationDetails = 
				new ArrayList<OperationDetail>();
			
			int transactionCount = 0;
			// duplicate each item
			for ( String uri : pInvocationState.getSubjectAssetURIs()) {
				failureCode = null;
				// permissions check
				AssetWrapper wrapper = AssetUtils.getAssetResolver().resolveAsset(uri);
				// Subjects that fail the duplicate permission check are bucketed under the
				// no-access code and never cloned.
				if(!SecurityUtils.isDuplicatableAsset(wrapper)) {
					failureCode = FAILURE_NO_ACCESS;
				} 
				if(StringUtils.isBlank(failureCode)) {
					// duplicateItem clones right away but only queues the link to the new parent
					// in linkOperationDetails, so all links are applied together after the loop.
					failureCode = duplicateItem(uri, newParentURI, pInvocationState, changes, linkOperationDetails);
				}
				if(StringUtils.isBlank(failureCode)) {
					successes.add(uri);
					transactionCount++;
					if (transactionCount>=getTransactionBatchSize()) {
						batchTransaction();
						transactionCount = 0;
					}
				} else {
					if(!failures.containsKey(failureCode)) {
						failures.put(failureCode, new ArrayList<String>());
					}
					List<String> temp = failures.get(failureCode);
					temp.add(uri);
				}
			}
			
			// Queued links run once, after every clone exists, and their changes to the parent's
			// property are merged into the same change map that duplicateItem filled.
			if(linkOperationDetails.size() > 0) {
				executeOperationDetails(linkOperationDetails);
				// we may have some "already linked" messages from executing operations
				// for duplicate, that should not be seen as warnings, since that 
				// occurs purposefully here
				ignoreAlreadyLinkedWarningCode(linkOperationDetails);
				// Clearing the warning first matters: assembleAssetChangeDetails records only
				// details whose error and warning codes are both blank, so an already-linked clone
				// would otherwise not be reported as changed.
				assembleAssetChangeDetails(
					linkOperationDetails, 
					result.getAssetChangeDetailsMap(), 
					urisInProjectBeforeOperation,
					newParentURI,
					pInvocationState);
					
			}
			// The summary counts clones, not links, so a clone whose later link fails or warns is
			// still counted as a success.
			assembleResult(result, failures, successes, "operation.duplicate.success");
			return result;
    } catch (Throwable t) {
    	if (isLoggingError())
				logError(t);
			throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
    }
  }
  
  /**
   * Blanks only the already-linked warning, compared without regard to case, and does so in place;
   * any other warning code is left untouched.
   */
  private void ignoreAlreadyLinkedWarningCode(List<OperationDetail> pLinkOperationDetails) {
  	for(OperationDetail operationDetail : pLinkOperationDetails) {
  		if(INFO_ALREADY_LINKED.equalsIgnoreCase(operationDetail.getWarningCode())) {
  			operationDetail.setWarningCode("");
  		}
  	}
  }

  public String getDeleteConfirmationMessage(RepositoryOperationInvocationState pInvocationState) {
  	try {	  	
	  	// delay the thread first if asked
			try {
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
			
			// Counts are keyed by container name and type joined with a colon, so the same type in
			// two containers is counted separately; typeNames keeps the first display name seen
			// for each key.
			Map<String, Integer> typeCounts = new HashMap<String, Integer>();
			Map<String, String> typeNames = new HashMap<String, String>();
			
			List<String> assetUrisToDelete = pInvocationState.getSubjectAssetURIs();
			for (String assetURI : assetUrisToDelete) {
				AssetInfo ai = ServiceUtils.getAssetInfo(assetURI);
				String key = ai.getContainerName() + ":" + ai.getType();
				Integer count = typeCounts.get(key);
				if(count == null)
					count = new Integer(0);
				// increment
				count = new Integer(count.intValue() + 1);
				// Two assets of type A and one of type B in one container end with counts 2 and 1
				// under keys such as container:A and container:B.
				typeCounts.put(key, count);
				if(!typeNames.containsKey(key)) {
					typeNames.put(key, ai.getTypeDisplayName());
				}
			}
	
			StringBuffer msg = new StringBuffer();
			// The heading is formatted with the total subject count and followed by one
			// tab-indented line per key; HashMap iteration gives these lines no fixed order.
			msg.append(
				AssetManagerResources.format("operation.delete.confirmMessage", pInvocationState.getSubjectAssetURIs().size()));
			msg.append("\n");
			for (String type : typeCounts.keySet()) {
				msg.append("\n\t");
				msg.append(
					AssetManagerResources.format("operation.generic.countAssetsOfTypeMessage", typeCounts.get(type), typeNames.get(type)));
			}
			// Every helper may append its own paragraph after a blank line, and a null return adds
			// nothing. Helpers get the key-to-display-name map, which is empty when the subject
			// list is empty.
			if (getServiceHelpers() != null && !getServiceHelpers().isEmpty()) {
				for (Object obj : getServiceHelpers().values()) {
					RepositoryOperationServiceHelper helper = (RepositoryOperationServiceHelper) obj; 
					// passes possibly empty map - assume a custom implementation will handle if empty or no match
					String specialMessage = helper.getSpecialDeleteConfirmationMessage(typeNames);
					if(specialMessage != null)
						msg.append("\n\n").append(specialMessage);
				}
			}
			return msg.toString();
    } catch (Throwable t) {
    	if (isLoggingError())
      	logError(t);
    	throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
    }
	}

	public List<String> getUnlinkAllPaths(RepositoryOperationInvocationState pInvocationState) 
	throws RemoteOperationException {
  	try {
	  	// delay the thread first if asked
			try {
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
	  	
			// Collects the family-tree paths of every subject in the given browse context, so an
			// item with two parents contributes paths under both; a null path list from
			// BrowseUtils is skipped.
			List<String> assetsToUnlink = pInvocationState.getSubjectAssetURIs();
			List<String> pathList = new ArrayList<String>();
			for (String assetURI : assetsToUnlink) {
				// need to provide path for all parents
				RepositoryItem itemToUnlink = null;
				// A resolver failure here ends the whole call with the generic error rather than
				// skipping this asset.
				itemToUnlink = getRepositoryItem(assetURI);
				
				List<String> temp = 
					BrowseUtils.getFamilyTreePaths(itemToUnlink, pInvocationState.getBrowseContextId());
				if (temp != null)
					pathList.addAll(temp);
			}
			return pathList;
	  } catch (Throwable t) {
	    if (isLoggingError())
	      logError(t);
	    throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
	  }
  }  
	
  public List<String> getUnlinkPaths(RepositoryOperationInvocationState pInvocationState) 
  throws RemoteOperationException {
  	try {
			List<String> assetsToUnlink = pInvocationState.getSubjectAssetURIs();
			String unlinkParentURI = pInvocationState.getParentAssetURI();
			// Without a parent URI there is nothing to unlink from, so an empty list is returned.
			if (unlinkParentURI == null) 
				return new ArrayList<String>();
			List<String> parentPathList = new ArrayList<String>();
			RepositoryItem parentItem = null;
			parentItem = getRepositoryItem(unlinkParentURI);
			List<String> familyTreePaths = BrowseUtils.getFamilyTreePaths(parentItem, pInvocationState.getBrowseContextId());
			// When the parent has no family-tree paths, its display name serves as the only parent
			// path.
			if(familyTreePaths != null)
				parentPathList.addAll(familyTreePaths);
			else 
				parentPathList.add(parentItem.getItemDisplayName());
			List<String> pathList = new ArrayList<String>();
			// Builds the cross product of subjects and parent paths: 2 parent paths and 3 subjects
			// give 6 entries, each a parent path, the path separator and the subject's display
			// name.
			for (String assetURI : assetsToUnlink) {
				for (String parentPath : parentPathList) {
					RepositoryItem unlinkAsset = null;
					unlinkAsset = getRepositoryItem(assetURI);
					pathList.add(parentPath + BrowseUtils.PATH_SEPARATOR + unlinkAsset.getItemDisplayName() );
				}
			}
			return pathList;
	  } catch (Throwable t) {
	    if (isLoggingError())
	      logError(t);
	    throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
	  }    
  }  
  
  public RepositoryOperationResultState linkItems(RepositoryOperationInvocationState pInvocationState) 
  throws RemoteOperationException {
  	try {
	  	// delay the thread first if asked
			try {
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
	  	
	  	RepositoryOperationResultState result = new RepositoryOperationResultState();
			Map<String, AssetChangeDetails> changes = new HashMap<String, AssetChangeDetails>();
			result.setAssetChangeDetailsMap(changes);
			Set<String> urisInProjectBefore = null;
			
			// Subject and object lists are read without null checks, so both must be present.
			List<String> subjectURIs = pInvocationState.getSubjectAssetURIs();
			int subjectCount = subjectURIs.size();
			AssetWrapper[] subjectWrappers = 
				AssetUtils.getAssetResolver().resolveAssets(subjectURIs.toArray(new String[subjectCount]));
			
			List<String> objectURIs = pInvocationState.getObjectAssetURIs();
			int objectCount = objectURIs.size();
			AssetWrapper[] objectWrappers = 
				AssetUtils.getAssetResolver().resolveAssets(objectURIs.toArray(new String[objectCount]));
			
			List<OperationDetail> opDetails = new ArrayList<OperationDetail>();
			// link every subject to every object
			for(AssetWrapper objectWrapper : objectWrappers) {
				RepositoryItem objectItem = ServiceUtils.getAssetRepositoryItem(objectWrapper);
				for(AssetWrapper subjectWrapper : subjectWrappers) {
					RepositoryItem subjectItem = ServiceUtils.getAssetRepositoryItem(subjectWrapper);
					opDetails.add(
						createOperationDetailForLink(
							subjectItem, 
							subjectWrapper.geturi(), 
							objectItem, 
							objectWrapper.geturi(), pInvocationState.getBrowseContextId()));					
				}
			}
			executeOperationDetails(opDetails);
			assembleAssetChangeDetails(
				opDetails, 
				result.getAssetChangeDetailsMap(), 
				urisInProjectBefore,
				pInvocationState.getParentAssetURI(),
				pInvocationState);
			// Counts are per detail, not per subject, so in the 6-detail example one failed pair
			// and five successes give partial_success.
			assembleResultMessages(
				opDetails, 
				result,
				"operation.link.success");
			return result;
  	} catch (Throwable t) {
	    if (isLoggingError())
	      logError(t);
	    throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
	  }
  }  
  
  public RepositoryOperationResultState moveItems(RepositoryOperationInvocationState pInvocationState) 
  throws RemoteOperationException {
  	try {
	  	// delay the thread first if asked
			try {
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
	  	
	  	RepositoryOperationResultState result = new RepositoryOperationResultState();
			Map<String, AssetChangeDetails> changes = new HashMap<String, AssetChangeDetails>();
			result.setAssetChangeDetailsMap(changes);
			Set<String> urisInProjectBefore = null;
			
			List<String> subjectURIs = pInvocationState.getSubjectAssetURIs();
			int subjectCount = subjectURIs.size();
			AssetWrapper[] subjectWrappers = 
				AssetUtils.getAssetResolver().resolveAssets(subjectURIs.toArray(new String[subjectCount]));
			
			List<String> objectURIs = pInvocationState.getObjectAssetURIs();
			// can't move to more than one location in the tree
			String objectURI = null;
			RepositoryItem objectItem = null;
			if(objectURIs != null && objectURIs.size() > 0) {
				objectURI = objectURIs.get(0);				
			}
			
			// A blank or unresolvable object URI leaves objectItem null, and
			// createOperationDetailForMove then queues no add detail.
			if(!StringUtils.isBlank(objectURI)) {
				AssetWrapper objectWrapper = AssetUtils.getAssetResolver().resolveAsset(objectURI);
				if(objectWrapper != null) {
					objectItem = ServiceUtils.getAssetRepositoryItem(objectWrapper);
				}
			}

			List<OperationDetail> opDetails = new ArrayList<OperationDetail>();
			// do move
			for(AssetWrapper subjectWrapper : subjectWrappers) {
				RepositoryItem subjectItem = ServiceUtils.getAssetRepositoryItem(subjectWrapper);
				opDetails.addAll(
					createOperationDetailForMove(pInvocationState.getParentAssetURI(), 
						subjectItem, 
						subjectWrapper.geturi(), 
						objectItem, 
						objectURI, pInvocationState.getBrowseContextId()));
			}
			executeOperationDetails(opDetails);
			assembleAssetChangeDetails(
				opDetails, 
				result.getAssetChangeDetailsMap(), 
				urisInProjectBefore,
				pInvocationState.getParentAssetURI(),
				pInvocationState);
			// One move can produce several details (site unlinks, the add, the remove), and each
			// child-and-destination group counts as one success.
			assembleResultMessagesByGroup(
				opDetails, 
				result, 
				"operation.move.success");
	
			return result;
	
		} catch (Throwable t) {
	    if (isLoggingError())
	      logError(t);
	    throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
	  }
  }
  
  public RepositoryOperationResultState unlinkAllItems(RepositoryOperationInvocationState pInvocationState) 
  throws RemoteOperationException {
  	try {
	  	// delay the thread first if asked
			try {
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
	  	
	  	RepositoryOperationResultState result = new RepositoryOperationResultState();
			Map<String, AssetChangeDetails> changes = new HashMap<String, AssetChangeDetails>();
			result.setAssetChangeDetailsMap(changes);
			Set<String> urisInProjectBefore = null;
	
			List<String> subjectURIs = pInvocationState.getSubjectAssetURIs();
			int subjectCount = subjectURIs.size();
			AssetWrapper[] subjectWrappers = 
				AssetUtils.getAssetResolver().resolveAssets(subjectURIs.toArray(new String[subjectCount]));
			
			List<OperationDetail> opDetails = new ArrayList<OperationDetail>();
			// Unresolvable subjects give a null wrapper and are skipped, so they produce no detail
			// and are counted neither as success nor as failure.
			for(AssetWrapper subjectWrapper : subjectWrappers) {
				if(subjectWrapper != null) {
					RepositoryItem subjectItem = ServiceUtils.getAssetRepositoryItem(subjectWrapper);
					opDetails.addAll(
						createOperationDetailForUnlinkFromAllParents(subjectItem, 
							subjectWrapper.geturi(), pInvocationState.getBrowseContextId()));
				}			
			}
			executeOperationDetails(opDetails);	
			assembleAssetChangeDetails(
				opDetails, 
				result.getAssetChangeDetailsMap(), 
				urisInProjectBefore,
				pInvocationState.getParentAssetURI(),
				pInvocationState);		
			// Grouping is by subject URI here, so a subject unlinked from three parents counts as
			// one success.
			assembleResultMessagesByGroup(
				opDetails,
				result,
				"operation.unlink.success");
			return result;
  	} catch (Throwable t) {
	    if (isLoggingError())
	      logError(t);
	    throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
	  }
  }

  public RepositoryOperationResultState unlinkItems(RepositoryOperationInvocationState pInvocationState) 
  throws RemoteOperationException {
  	try {
	  	// delay the thread first if asked
			try {
				if (getDelaySeconds() > 0)
					Thread.sleep(1000 * getDelaySeconds());
			} catch (InterruptedException e1) {
			}	  	
	  	
	  	RepositoryOperationResultState result = new RepositoryOperationResultState();
			Map<String, AssetChangeDetails> changes = new HashMap<String, AssetChangeDetails>();
			result.setAssetChangeDetailsMap(changes);
			Set<String> urisInProjectBefore = null;
	
			List<String> subjectURIs = pInvocationState.getSubjectAssetURIs();
			int subjectCount = subjectURIs.size();
			AssetWrapper[] subjectWrappers = 
				AssetUtils.getAssetResolver().resolveAssets(subjectURIs.toArray(new String[subjectCount]));
			
			List<OperationDetail> opDetails = new ArrayList<OperationDetail>();
			// The parent is resolved once and shared; each subject yields exactly one remove
			// detail against it.
			RepositoryItem oldParent = getRepositoryItem(pInvocationState.getParentAssetURI());
			for(AssetWrapper subjectWrapper : subjectWrappers) {
				RepositoryItem subjectItem = ServiceUtils.getAssetRepositoryItem(subjectWrapper);
				opDetails.add(
					createOperationDetailForUnlink(
						oldParent, 
						pInvocationState.getParentAssetURI(), 
							subjectItem, 
						subjectWrapper.geturi(),pInvocationState.getBrowseContextId()));
			}
			executeOperationDetails(opDetails);	
			assembleAssetChangeDetails(
				opDetails, 
				result.getAssetChangeDetailsMap(), 
				urisInProjectBefore,
				pInvocationState.getParentAssetURI(),
				pInvocationState);					
			// Counted per detail, which here means one per subject.
			assembleResultMessages(
				opDetails,
				result,
				"operation.unlink.success");
			
			return result;
  	} catch (Throwable t) {
	    if (isLoggingError())
	      logError(t);
	    throw new RemoteOperationException(AssetManagerResources.format(GENERIC_ERROR));
	  }
  }
  
  /**
   * Records that pPropertyName changed on pURI, creating the entry on first use. The type is
   * filled in only while blank, and a property name is listed once, so two calls for the same
   * property leave a single entry.
   */
  public static void updateAssetChangeDetails(Map<String, AssetChangeDetails> pChanges, String pURI, String pPropertyName) {
  	AssetChangeDetails changeDetails = pChanges.get(pURI);
		if(changeDetails == null) {
			changeDetails = new AssetChangeDetails();
			pChanges.put(pURI, changeDetails);
		}
		if(StringUtils.isBlank(changeDetails.getType())) {
			String type = ServiceUtils.getNormalizedTypeFromURI(pURI);
  		changeDetails.setType(type);
		}
		if(!StringUtils.isBlank(pPropertyName)) {
			List<String> propertiesChanged = changeDetails.getPropertiesChanged();
			// property names should be unique
			if(!propertiesChanged.contains(pPropertyName))
				propertiesChanged.add(pPropertyName);
		}
  }
  
  /**
   * Builds the success paragraph from the number of successful URIs and then one paragraph per
   * failure code with the number of URIs under it. Successes [a, b] and failures {noAccess: [c]}
   * give two paragraphs and partial_success; no successes and no failures give an empty message
   * and success.
   */
  public static void assembleResult(
		RepositoryOperationResultState pResult, 
		Map<String, 
		List<String>> pFailures, 
		List<String> pSuccesses, 
		String pSuccessMessageKey) {
		
		StringBuffer msgBuf = new StringBuffer();
		if(pSuccesses.size() > 0) {
			msgBuf.append(AssetManagerResources.format(pSuccessMessageKey, pSuccesses.size()));
		}
		for(String failureCode : pFailures.keySet()) {
			if(msgBuf.length() > 0)
				msgBuf.append("\n\n");
			msgBuf.append(AssetManagerResources.format(failureCode, pFailures.get(failureCode).size()));
		}
		pResult.setMessage(msgBuf.toString());
		if(pFailures.size() == 0)
			pResult.setStatus(STATUS_SUCCESS);
		else if(pSuccesses.size() == 0)
			pResult.setStatus(STATUS_NO_SUCCESS);
		else
			pResult.setStatus(STATUS_PARTIAL_SUCCESS);
  }
  
  /**
   * Returns a blank string on success or a failure code. Resolution errors are swallowed and end
   * up as the not-found code, because the item stays null.
   */
  public String deleteItem(String pAssetURI) {
		RepositoryItem itemToDelete = null;
		AssetWrapper aw = null;
		try {
			aw = AssetUtils.getAssetResolver().resolveAsset(pAssetURI); 
			itemToDelete = ServiceUtils.getAssetRepositoryItem(aw);
		} catch (Throwable e) {
			// quiet
		}
		if(itemToDelete == null) {
			return FAILURE_DELETE_ITEM_NOT_FOUND;
		}
		try {
			if(SecurityUtils.isDeletableAsset(aw)) {
				String itemTypeName = 
					itemToDelete.getItemDescriptor().getItemDescriptorName();
				String itemId = itemToDelete.getRepositoryId();
				MutableRepository mutrep = 
					((MutableRepository)itemToDelete.getRepository());
				// Needy children block the delete before anything is changed, independent of any
				// helper.
				String failcode = checkDeleteConstraints(pAssetURI);
				if (failcode != null) {
					return (failcode);
				} else {
					// Other items' references to this item are cleared first, and then the item is
					// removed by its id and descriptor name.
					RepositoryUtils.removeReferencesToItem(itemToDelete);
					mutrep.removeItem(itemId, itemTypeName);
					return "";
				}
			} else {
				return FAILURE_NO_ACCESS;
			}
		} catch (RepositoryException e) {
			// Repository and browse failures both map to the unexpected code, and the exception
			// itself is not logged here.
			return FAILURE_UNEXPECTED;
		} catch (BrowseException e) {
			return FAILURE_UNEXPECTED;
		}
	}
  
	/**
	 * checkDeleteConstraints looks for "needy children" of the asset and returns an error code
	 * if any are found
	 * @throws RepositoryException
	 * @throws BrowseException 
	 */
	public String checkDeleteConstraints(String pAssetURI) 
	throws RepositoryException, BrowseException {
		
		// deleteItem tests the result for null, so returning null rather than a blank string is
		// what lets the delete go ahead.
		if(BrowseUtils.hasNeedyChildren(pAssetURI)) {
			return FAILURE_DELETE_ITEM_HAS_CHILDREN;
		}
		return null;
	}  
  
  protected RepositoryItem getRepositoryItem(String pAssetURI) 
  throws AssetResolverException {
		return ServiceUtils.getAssetRepositoryItem(
			ServiceUtils.getAsset(pAssetURI));
	}
	
  protected MutableRepositoryItem getMutableRepositoryItem(String pAssetURI) 
  throws AssetResolverException {
  	// A blank URI and an item that isn't mutable both yield null instead of an exception; resolver
  	// errors still propagate.
  	if(StringUtils.isBlank(pAssetURI)) {
  		return null;
  	}
		RepositoryItem asset = getRepositoryItem(pAssetURI);
		if (asset != null && asset instanceof MutableRepositoryItem)
			return (MutableRepositoryItem)asset;
		else
			return null;
	}

  /**
   * Clones one asset and records the clone as created, returning a blank string on success or a
   * failure code. Resolver, security and other repository exceptions map to the not-found,
   * no-access and unexpected codes respectively.
   */
  private String duplicateItem(
  	String pAssetURI, 
  	String pNewParentURI,
  	RepositoryOperationInvocationState pInvocationState,
  	Map<String, AssetChangeDetails> pChanges,
  	List<OperationDetail> pOperationDetails) {
  	
  	if(pAssetURI == null) return FAILURE_UNEXPECTED;

		try {
			RepositoryItem itemToClone = getRepositoryItem(pAssetURI);
			if(itemToClone == null) return FAILURE_ITEM_NOT_FOUND;
			
			// Cloning also requires create permission on the item's type, in addition to the
			// duplicate check done by the caller.
			if(!SecurityUtils.isCreatableType(itemToClone.getItemDescriptor())) {
				return FAILURE_NO_ACCESS;
			}
			
			CloneHelper cloneHelper = getNameChangingCloneHelper();
			// The clone is created before any link exists, so it stays even if its later link to
			// the new parent fails.
			RepositoryItem clonedItem = cloneHelper.cloneItem(itemToClone);
			String cloneURI = AssetUtils.createAssetURI(clonedItem);
			if(!StringUtils.isBlank(pNewParentURI)) {
				RepositoryItem newParent = getRepositoryItem(pNewParentURI);
				OperationDetail od = new OperationDetail();
				// The add detail uses no browse context and is only queued here; duplicateItems
				// applies it after all clones are made.
				fillOperationDetailForAdd(od, clonedItem, cloneURI, newParent, pNewParentURI, null); 
				pOperationDetails.add(od);
			}
			// The type is set only when the clone's change record is first created.
			AssetChangeDetails change = pChanges.get(cloneURI);
			if(change == null) {
				change = new AssetChangeDetails();
				pChanges.put(cloneURI, change);
				change.setType(ServiceUtils.getNormalizedType(clonedItem));
			}
			change.setIsCreated(true);
			List<String> propsChanged = change.getPropertiesChanged();
			// A missing properties list is replaced with a new one and then stored back, so the
			// display-name property is recorded either way.
			if(propsChanged == null)
				propsChanged = new ArrayList<String>();
			// the clone helper changes the display name
			propsChanged.add(
				clonedItem.getItemDescriptor().getDisplayNameProperty().getName());
			change.setPropertiesChanged(propsChanged);
		} catch (AssetResolverException are) {
			return FAILURE_ITEM_NOT_FOUND;
		} catch (RepositorySecurityException se) {
			return FAILURE_NO_ACCESS;
		} catch (RepositoryException re) {
			return FAILURE_UNEXPECTED;
		}
		return "";
	}


	/**
	 * Asks each helper in map iteration order and stops at the first non-blank code; null means
	 * the delete may proceed.
	 */
	public String beforeDeleteItems(RepositoryOperationInvocationState pInvocationState) {
		if (getServiceHelpers() != null && !getServiceHelpers().isEmpty()) {
			for (Object obj : getServiceHelpers().values()) {
				RepositoryOperationServiceHelper helper = (RepositoryOperationServiceHelper) obj; 
				String errorCode = helper.beforeDeleteItems(pInvocationState);
				if(!StringUtils.isBlank(errorCode))
					return errorCode;
			}				
			return null;
		} else {
			return null;
		}
  }

  /**
   * Same first-non-blank-code rule as beforeDeleteItems, applied to one URI.
   */
  public String beforeDeleteItem(String pAssetURI) {
  	if (getServiceHelpers() != null && !getServiceHelpers().isEmpty()) {
			for (Object obj : getServiceHelpers().values()) {
				RepositoryOperationServiceHelper helper = (RepositoryOperationServiceHelper) obj; 
				String errorCode = helper.beforeDeleteItem(pAssetURI);
				if(!StringUtils.isBlank(errorCode))
					return errorCode;
			}
			return null;
		} else
			return null;
  }
  
  /**
   * Notifies every helper without any way to report failure; deleteItems calls it even when the
   * item was not deleted.
   */
  public void afterDeleteItem(String pAssetURI) {
  	if (getServiceHelpers() != null && !getServiceHelpers().isEmpty()) {
			for (Object obj : getServiceHelpers().values()) {
				RepositoryOperationServiceHelper helper = (RepositoryOperationServiceHelper) obj; 
				helper.afterDeleteItem(pAssetURI);
			}
		}
  }

  /**
   * Same first-non-blank-code rule; a code here vetoes the whole custom operation.
   */
  public String beforeCustomOperation(RepositoryOperationInvocationState pInvocationState) {
  	if (getServiceHelpers() != null && !getServiceHelpers().isEmpty()) {
			for (Object obj : getServiceHelpers().values()) {
				RepositoryOperationServiceHelper helper = (RepositoryOperationServiceHelper) obj; 
				String errorCode = helper.beforeCustomOperation(pInvocationState);
				if(!StringUtils.isBlank(errorCode))
					return errorCode;
			}
			return null;
		} else
			return null;
  }  
  
  /**
   * Extend this method to perform a custom operation on an individual subject asset.
   * returns the failures that were encountered while trying to complete the operation.
   * @return String failureCode
   */
  public String customOperation(
  	String pAssetURI, 
  	RepositoryOperationInvocationState pInvocationState, 
  	Map<String, AssetChangeDetails> pChanges) {
  	// Helpers after the first one returning a code are not asked for this URI.
  	if (getServiceHelpers() != null && !getServiceHelpers().isEmpty()) {
			for (Object obj : getServiceHelpers().values()) {
				RepositoryOperationServiceHelper helper = (RepositoryOperationServiceHelper) obj; 
				String errorCode = helper.customOperation(pAssetURI, pInvocationState, pChanges);
				if(!StringUtils.isBlank(errorCode))
					return errorCode;
			}
			return null;
		} else
			return null;
  }

  public void afterCustomOperation(
		RepositoryOperationInvocationState pInvocationState, 
		RepositoryOperationResultState pResult, 
		List<String> pSuccesses, 
		Map<String, List<String>> pFailures) {
  	// Every helper gets the same result, success list and failure map, and may change them.
  	if (getServiceHelpers() != null && !getServiceHelpers().isEmpty()) {
			for (Object obj : getServiceHelpers().values()) {
				RepositoryOperationServiceHelper helper = (RepositoryOperationServiceHelper) obj; 
				helper.afterCustomOperation(pInvocationState, pResult, pSuccesses, pFailures);
			}
		}
	}
   
  /**
   * Executes the edits described by the operation details against the repository. The details are
   * consolodated per item and property so each property is updated once; removals are applied
   * first, additions second.
   * @throws RepositoryException 
   * @throws AssetResolverException 
   */
	public void executeOperationDetails(List<OperationDetail> pOperationDetails) 
	throws RepositoryException, AssetResolverException {
		// Removals run before additions, so a value that is both removed and added on one property
		// ends up present. Details with an error code were dropped during consolidation and never
		// touch the repository.
		Map<String, Map<String, ConsolodatedOperationDetail>> consolodatedEdits = 
			consolodateOperationDetails(pOperationDetails);
		applyEdits(consolodatedEdits, false);
		applyEdits(consolodatedEdits, true);
	}
	
	/**
	 * Applies one side of every consolidated edit: removals when pDoAdds is false, additions when
	 * it is true. Each URI is resolved again, and its property is read, changed and, for
	 * single-valued properties, written back with updateItem.
	 */
	public void applyEdits(
		Map<String, Map<String, ConsolodatedOperationDetail>> pConsolodatedEdits,
		boolean pDoAdds) 
	throws AssetResolverException, RepositoryException {
		int transactionAddCount = 0;
		// edits are keyed by asset URI, then by property name, to a consolodated op detail;
		// apply either the adds or the removes, depending on pDoAdds
		for(String uri : pConsolodatedEdits.keySet()) {
			AssetWrapper wrapper = AssetUtils.getAssetResolver().resolveAsset(uri);
			RepositoryItem itemToEdit =
				(RepositoryItem)wrapper.getAsset();
			RepositoryItemDescriptor itemdesc = itemToEdit.getItemDescriptor();
			// edits for this asset - map one-element-per-property
			Map<String, ConsolodatedOperationDetail> itemEdits = pConsolodatedEdits.get(uri);
			for(String propName : itemEdits.keySet()) {
				// all operation details for this property on this item to edit
				// to consolodate to one edit operation
				ConsolodatedOperationDetail cod = itemEdits.get(propName);
				List<Object> itemsToAdd = Collections.EMPTY_LIST;
				// The unused side stays an immutable empty list, which the emptiness check below
				// skips.
				List<Object> itemsToRemove = Collections.EMPTY_LIST;
				if(pDoAdds) {
					itemsToAdd = cod.getItemsToAdd();
				}
				if(!pDoAdds) {
					itemsToRemove = cod.getItemsToRemove();
				}
				
				// Without this skip, a property with only removals would be read and counted again
				// during the add pass.
				if(pDoAdds && itemsToAdd.isEmpty() || !pDoAdds && itemsToRemove.isEmpty()) {
					// nothing to do
				} else {
				
					Object propValue = itemToEdit.getPropertyValue(propName);
					DynamicPropertyDescriptor propDesc = itemdesc.getPropertyDescriptor(propName);
					if (propDesc.isMultiValued()) {
						Collection<Object> coll = (Collection)propValue;
						// a collection of strings holds repository ids
						if(String.class.isAssignableFrom(propDesc.getComponentPropertyType())) {
							
							// convert any repository item values to their ids
							List<Object> itemsToAddTemp = new ArrayList<Object>();
							// Values may arrive as items or as ids; converting them to ids lets
							// contains and removeAll compare against a collection of id strings.
							for(Object itemToAdd : itemsToAdd) {
								if(itemToAdd instanceof RepositoryItem) {
									itemToAdd = ((RepositoryItem)itemToAdd).getRepositoryId();
								}
								itemsToAddTemp.add(itemToAdd);
							}
							itemsToAdd = itemsToAddTemp;
							
							// again, convert any repository item values to their ids
							List<Object> itemsToRemoveTemp = new ArrayList<Object>();
							for(Object itemToRemove : itemsToRemove) {
								if(itemToRemove instanceof RepositoryItem) {
									itemToRemove = ((RepositoryItem)itemToRemove).getRepositoryId();
								}
								itemsToRemoveTemp.add(itemToRemove);
							}
							itemsToRemove = itemsToRemoveTemp;								
						}
						
						boolean isSetTypeProperty = false;
						RepositoryPropertyDescriptor childPropDesc = (RepositoryPropertyDescriptor)
							itemToEdit.getItemDescriptor().getPropertyDescriptor(propName);	
						// The property counts as a set when its declared type can hold the
						// empty-set class, for example a property declared as Set.
						if(childPropDesc.getPropertyType().
								isAssignableFrom(Collections.EMPTY_SET.getClass()))
							isSetTypeProperty = true;
						
						// An unordered property is treated like one that prohibits duplicates, so
						// only ordered properties that allow duplicates can receive a value that
						// is already present.
						boolean isProhibitDuplicates = 
							ServiceUtils.isProhibitDuplicatesProperty(itemToEdit, propName) ||
							!ServiceUtils.isOrderedProperty(itemToEdit, propName);
						// filter out values already present and flag them as already linked
						if(isProhibitDuplicates || isSetTypeProperty ) {
							List<Object> dups = new ArrayList<Object>();
							for(Object itemToAdd : itemsToAdd) {
								if(coll.contains(itemToAdd)) {
									// The warning goes onto the detail that asked for this value,
									// looked up by the value itself; linking child C to a parent
									// that already lists C marks that detail already-linked and
									// adds nothing.
									cod.getOperationDetails().get(itemToAdd).setWarningCode(INFO_ALREADY_LINKED);
									dups.add(itemToAdd);
								}
							}
							//now don't try to add
							itemsToAdd.removeAll(dups);
						} 
						if(itemsToAdd.size() > 0)
							coll.addAll(itemsToAdd);
						if(itemsToRemove.size() > 0) {
							// report already-unlinked acts
							for(Object itemToRemove : itemsToRemove) {
								// A value that isn't in the collection is flagged
								// already-unlinked, and removeAll then leaves the collection as it
								// is for that value.
								if(!coll.contains(itemToRemove)) {
									cod.getOperationDetails().get(itemToRemove).setWarningCode(INFO_ALREADY_UNLINKED);
								}
							}	
							coll.removeAll(itemsToRemove);
						}
					} else { // single valued, directly
						// an add replaces the value; a remove clears it only if it matches
						boolean itemEdited = false;
						Object valueToSet = null;
						// Only the last add that differs from the current value is kept, because a
						// single-valued property holds one value; an add equal to the current
						// value is flagged already-linked.
						for(Object itemToAdd : itemsToAdd) {
							if(propValue != null && propValue.equals(itemToAdd)) {
								cod.getOperationDetails().get(itemToAdd).setWarningCode(INFO_ALREADY_LINKED);
								continue;
							}
							valueToSet = itemToAdd;
							itemEdited = true;
						}
						// Removals are considered only when no add changed the value. A remove
						// clears the property only if it matches: with current value P, removing P
						// sets null, while removing Q is flagged already-unlinked.
						if(!itemEdited) {
							for(Object itemToRemove : itemsToRemove) {
								if(propValue == null || !propValue.equals(itemToRemove)) {
									cod.getOperationDetails().get(itemToRemove).setWarningCode(INFO_ALREADY_UNLINKED);
									continue;
								} else {
									valueToSet = null;
									itemEdited = true;
								}
							}
						}
						// Only single-valued properties are written back explicitly here.
						if(itemEdited) {
							MutableRepositoryItem mutableItemToEdit = (MutableRepositoryItem)itemToEdit;
							mutableItemToEdit.setPropertyValue(propName, valueToSet);
							((MutableRepository)itemToEdit.getRepository()).updateItem(mutableItemToEdit);
						}
					}
					
	  			// The batch counter counts processed properties, not items, including properties
	  			// whose values all turned out to be duplicates.
	  			transactionAddCount++;
  				if (transactionAddCount>=getTransactionBatchSize()) {
  					batchTransaction();
  					transactionAddCount = 0;
  				}
				}
			}
		}
		// A final batchTransaction covers edits that didn't fill a whole batch: 7 properties with
		// a batch size of 5 get calls after the 5th and here.
		batchTransaction();		
	}
	
	/**
	 * "Refine" asset change details to something that can be inspected effectively
	 * by the client.
	 * Records a change for each operation detail without error or warning code, and makes sure
	 * the parent, object and subject assets have an entry.
	 */

	public void assembleAssetChangeDetails(
			List<OperationDetail> pOperationDetails, 
			Map<String, AssetChangeDetails> pChanges, 
			Set<String> pUrisInProjectBeforeOperation,
			String pParentURI,
			RepositoryOperationInvocationState pInvocatationState) {
		// A detail with an error or any warning (already linked or already unlinked) changed
		// nothing, so only clean details record their property on the changed item.
		for(OperationDetail opDetail : pOperationDetails) {
			if(StringUtils.isBlank(opDetail.getErrorCode()) &&
					StringUtils.isBlank(opDetail.getWarningCode())) {
				updateAssetChangeDetails(pChanges, 
					opDetail.getItemToChangeURI(), 
					opDetail.getPropertyToChange());
			}
		}
		// With a before-snapshot, assets in the project now but not before get an add-to-project
		// entry unless they already have one. URIs are converted to asset URIs first, and a failed
		// conversion is only logged.
		if(pUrisInProjectBeforeOperation != null) {
			Set<String> urisInProjectAfter = ServiceUtils.getAssetURIsInProject();
			// determine which assets were added by subtracting out assets that were already in project
			urisInProjectAfter.removeAll(pUrisInProjectBeforeOperation);
			// for those that are new, add new AssetchangeDetail instance for it 
			for(String uri : urisInProjectAfter) {
				try {
					String assetURI = AssetUtils.convertVMUriToAssetUri(uri);
					if(!pChanges.containsKey(assetURI)) {
						AssetChangeDetails acd = new AssetChangeDetails();
						acd.setIsAddToProject(true);
						pChanges.put(assetURI, acd);
					}
				} catch (AssetResolverException e) {
					// we're here during a post-update reporting stage, only log
					if(isLoggingError()) logError(e);
				}
			}
		}
		// The parent, the objects and the subjects all get at least an empty entry, so the client
		// sees every asset involved, including ones whose change failed.
		if(pParentURI != null) {
			if(!pChanges.containsKey(pParentURI)) {
				pChanges.put(pParentURI, new AssetChangeDetails());
			}
		}
		
		if(pInvocatationState.getObjectAssetURIs() != null) {
			for(String uri : pInvocatationState.getObjectAssetURIs()) {
				if(!pChanges.containsKey(uri)) {
					AssetChangeDetails acd = new AssetChangeDetails();
					pChanges.put(uri, acd);
				}			
			}
		}
		if(pInvocatationState.getSubjectAssetURIs() != null) {
			for(String uri : pInvocatationState.getSubjectAssetURIs()) {
				if(!pChanges.containsKey(uri)) {
					AssetChangeDetails acd = new AssetChangeDetails();
					pChanges.put(uri, acd);
				}			
			}
		}
	}
	
	/**
	 * Builds the result message and status by counting successes, warnings and failures
	 * of the individual operation details.
	 */
	public void assembleResultMessages(
		List<OperationDetail> pOperationDetails, 
		RepositoryOperationResultState pResult,
		String pSuccessMessageKey) {
		
		// Each detail lands in exactly one bucket: error first, else warning, else success. Four
		// details with one already-linked warning and one self-link error give a success count of
		// 2, then the warning paragraph, then the failure paragraph, and partial_success; warnings
		// alone keep the status at success.
		int successCount = 0;
		Map<String, Integer> failures = new HashMap<String, Integer>();
		Map<String, Integer> warnings = new HashMap<String, Integer>();
		
		for(OperationDetail opDetail : pOperationDetails) {
			if(!StringUtils.isBlank(opDetail.getErrorCode())) {
				String errorCode = opDetail.getErrorCode();
				Integer num = failures.get(errorCode);
				if(num == null)
					num = new Integer(0);
				failures.put(errorCode, new Integer(num.intValue() + 1));
			} else if(!StringUtils.isBlank(opDetail.getWarningCode())) {
				String warningCode = opDetail.getWarningCode();
				Integer num = warnings.get(warningCode);
				if(num == null)
					num = new Integer(0);
				warnings.put(warningCode, new Integer(num.intValue() + 1));
			} else {
				successCount++;
			}
		}
		StringBuffer msgBuf = new StringBuffer();
		if(successCount > 0) {
			msgBuf.append(AssetManagerResources.format(pSuccessMessageKey, successCount));
		}
		for(String warningCode : warnings.keySet()) {
			if(msgBuf.length() > 0)
				msgBuf.append("\n\n");
			msgBuf.append(AssetManagerResources.format(warningCode, warnings.get(warningCode)));
		}
		for(String failureCode : failures.keySet()) {
			if(msgBuf.length() > 0)
				msgBuf.append("\n\n");
			msgBuf.append(AssetManagerResources.format(failureCode, failures.get(failureCode)));
		}
		pResult.setMessage(msgBuf.toString());
		if(failures.size() == 0)
			pResult.setStatus(STATUS_SUCCESS);
		else if(successCount == 0)
			pResult.setStatus(STATUS_NO_SUCCESS);
		else
			pResult.setStatus(STATUS_PARTIAL_SUCCESS);
	}
	
	/**
	 * Buckets details by op group id and keeps list order within each bucket; details without a
	 * group id share the null key.
	 */
	private Map<String, List<OperationDetail>> organizeOpDetailsByGroup(List<OperationDetail> pOperationDetails) {
		Map<String, List<OperationDetail>> groupedOpDetails = new HashMap<String, List<OperationDetail>>();
		for(OperationDetail opDetail : pOperationDetails) {
			String groupId = opDetail.getOpGroupId();
			List<OperationDetail> ops = groupedOpDetails.get(groupId);
			if(ops == null) {
				ops = new ArrayList<OperationDetail>();
				groupedOpDetails.put(groupId, ops);
			}
			ops.add(opDetail);
		}
		return groupedOpDetails;
	}

	/**
	 * Builds the result message and status from operation details grouped by their op group id,
	 * as used by move and unlink-all operations. For each group:
	 * -errorCodes -> counted as failures
	 * -no errorCode but warningCode -> qualified success, explained with a special message
	 * -no errorCode and no warningCode -> success
	 * The status is success when there are no failures, no success when there are neither
	 * successes nor qualified successes, and partial success otherwise.
	 */
	public void assembleResultMessagesByGroup(
		List<OperationDetail> pOperationDetails,
		RepositoryOperationResultState pResult,
		String pSuccessMessageKey) {
		
		Map<String, List<OperationDetail>> groupedOpDetails = organizeOpDetailsByGroup(pOperationDetails);
				
		// Failures and qualified successes are counted per detail, but plain successes per group,
		// so a group with one error and one clean detail adds a failure and no success.
		int successCount = 0;
		Map<String, Integer> failures = new HashMap<String, Integer>();
		Map<String, Integer> qualifiedSuccesses = new HashMap<String, Integer>();
		// a group counts as a plain success only if none of its details has an error or warning code;
		// warning codes are used to build a qualified success message
		for(String groupId : groupedOpDetails.keySet()) {
			List<OperationDetail> opGroup = groupedOpDetails.get(groupId);
			boolean success = false;
			String errorCode = null;
			String warningCode = null;
			for(OperationDetail opDetail : opGroup) {
				if(!StringUtils.isBlank(opDetail.getErrorCode())) {
					errorCode = opDetail.getErrorCode();
					Integer num = failures.get(errorCode);
					if(num == null)
						num = new Integer(0);
					failures.put(errorCode, new Integer(num.intValue() + 1));
				} else if(!StringUtils.isBlank(opDetail.getWarningCode())) {
					warningCode = opDetail.getWarningCode();
					Integer num = qualifiedSuccesses.get(warningCode);
					if(num == null)
						num = new Integer(0);
					qualifiedSuccesses.put(warningCode, new Integer(num.intValue() + 1));
				}
			}
			// A group with any warning or error is not counted as a plain success.
			if(StringUtils.isBlank(warningCode) && StringUtils.isBlank(errorCode))
				successCount++;
		}
		
		StringBuffer msgBuf = new StringBuffer();
		if(successCount > 0) {
			msgBuf.append(AssetManagerResources.format(pSuccessMessageKey, successCount));
		}
		for(String qualifiedSuccessCode : qualifiedSuccesses.keySet()) {
			if(msgBuf.length() > 0)
				msgBuf.append("\n\n");
			// the message key is the success key suffixed with the warning code
			String compoundMessageKey = pSuccessMessageKey + "." + qualifiedSuccessCode;
			msgBuf.append(
				AssetManagerResources.format(compoundMessageKey, qualifiedSuccesses.get(qualifiedSuccessCode)));
		}
		for(String failureCode : failures.keySet()) {
			if(msgBuf.length() > 0)
				msgBuf.append("\n\n");
			msgBuf.append(AssetManagerResources.format(failureCode, failures.get(failureCode)));
		}
		
		pResult.setMessage(msgBuf.toString());
		
		// Groups G1 clean and G2 with an already-unlinked warning give a success count of 1 plus
		// one qualified paragraph, with status success because nothing failed.
		if(failures.size() == 0)
			pResult.setStatus(STATUS_SUCCESS);
		else if(qualifiedSuccesses.size() == 0 && successCount == 0)
			pResult.setStatus(STATUS_NO_SUCCESS);
		else
			pResult.setStatus(STATUS_PARTIAL_SUCCESS);
	}	
	
  /**
   * Creates an OperationDetail POJO that represents unlinking a single item from one parent. 
   * May carry an error code when validating the change fails.
   * @throws RepositoryException 
   * @throws AssetResolverException 
   */  
	private OperationDetail createOperationDetailForUnlink(
		RepositoryItem pOldParent,
		String pOldParentURI,
		RepositoryItem pChild,
		String pChildURI,
		String pBrowseContextId) 
	throws RepositoryException, AssetResolverException {
		// Produces a single remove detail with no group id; unlinkItems counts these per detail.
		OperationDetail result = new OperationDetail();
		
		fillOperationDetailForRemove(
			result, 
			pChild, 
			pChildURI, 
			pOldParent, 
			pOldParentURI,
			pBrowseContextId);
			
		return result;
	}
	
  /**
   * Creates a list of OperationDetail POJOs that represent a unlink-all operation for a
   * single item that might have many parents. 
   * May return error codes when failure occurs validating target changes.
   * @throws RepositoryException 
   * @throws AssetResolverException 
   */
	public List<OperationDetail> createOperationDetailForUnlinkFromAllParents(
		RepositoryItem pItemToUnlink,
		String pItemToUnlinkURI,
		String pBrowseContextId) 
	throws RepositoryException, AssetResolverException {
		// represents all results of this operation
		String opGroupId = pItemToUnlinkURI; 
		List<OperationDetail> results = new ArrayList<OperationDetail>();

		// The instanceof test also rejects a null item, which throws instead of producing a
		// detail.
		if(!(pItemToUnlink instanceof RepositoryItem)) {
			throw new RepositoryException("Child asset is not a repository item.");
		}
		
		List<RepositoryItem> parents = BrowseUtils.getParents(pItemToUnlink, pBrowseContextId);

		boolean noAccess = false;
		
		// Access is all-or-nothing: a read-only item or any read-only parent yields a single
		// no-access detail instead of unlinking from some of the parents.
		if(SecurityUtils.isReadonlyItem(pItemToUnlink)) {
			noAccess = true;
		}
		for(RepositoryItem parent : parents) {
			if(SecurityUtils.isReadonlyItem(parent)) {
				noAccess = true;
			}
		}

		if(noAccess) {
			OperationDetail noAccessOpDetail = new OperationDetail();
			noAccessOpDetail.setErrorCode(FAILURE_NO_ACCESS);
			noAccessOpDetail.setOpGroupId(opGroupId);
			results.add(noAccessOpDetail);
		} else {
			// Null parents are skipped; an item with no parents yields an empty list, which
			// deleteItems treats as no unlink failure.
			for(RepositoryItem parent : parents) {
				if(parent == null) continue;
				
				OperationDetail od = new OperationDetail();
				fillOperationDetailForRemove(
					od, 
					pItemToUnlink, 
					pItemToUnlinkURI, 
					parent, 
					AssetUtils.createAssetURI(parent),
					pBrowseContextId);
				
				results.add(od);
			}
			// Group ids are set after filling, so every detail, including ones
			// fillOperationDetailForRemove marked with an error, is filed under the subject URI.
			for(OperationDetail od : results) {
				od.setOpGroupId(opGroupId);
			}
		}

		return results;
	}

  /**
   * Creates a list of OperationDetail POJOs that represent moving a single item from its
   * old parent to a destination. 
   * May return error codes when failure occurs validating target changes.
   * @throws RepositoryException 
   * @throws AssetResolverException 
   */
	public List<OperationDetail> createOperationDetailForMove(
			String pOldParentURI,
			RepositoryItem pChild,
			String pChildURI,
			RepositoryItem pDestination,
			String pDestinationURI,
			String pBrowseContextId) 
	throws RepositoryException, AssetResolverException {
			
		// Child URI a and destination URI b give the group id a_b; a null destination URI gives
		// a_null.
		String opGroupId = pChildURI + "_" + pDestinationURI;
		List<OperationDetail> results = new ArrayList<OperationDetail>();
	
		if(!(pChild instanceof RepositoryItem)) {
			throw new RepositoryException("Child asset is not a repository item.");
		}
		
		// Both URIs null means moving a top-level item to the top level, and equal URIs mean
		// staying under the same parent; both are refused.
		if((pOldParentURI == null && pDestinationURI == null) ||
			(pOldParentURI != null && pDestinationURI != null && pOldParentURI.equals(pDestinationURI))) {
			// Early error details like this one get no group id, so assembleResultMessagesByGroup
			// counts them together under the null group.
			OperationDetail od = new OperationDetail();
			od.setErrorCode(FAILURE_CANNOT_MOVE_TO_CURRENT_LOCATION);
			results.add(od);
			return results;
		}
	
		// Refuses moving an item under itself; the child URI must not be null here.
		if(pChildURI.equals(pDestinationURI)) {
			OperationDetail od = new OperationDetail();
			od.setErrorCode(FAILURE_CANNOT_MOVE_TO_SELF);
			results.add(od);
			return results;
		}
		
		boolean noAccess = false;
		
		// the moved item, the destination and the old parent must all be writable
		if(pChild != null && SecurityUtils.isReadonlyItem(pChild)) {
			noAccess = true;
		}
		if(pDestination != null && SecurityUtils.isReadonlyItem(pDestination)) {
			noAccess = true;
		}
		if(pOldParentURI != null && SecurityUtils.isReadonlyAsset(
				AssetUtils.getAssetResolver().resolveAsset(pOldParentURI))) {
			noAccess = true;
		}
		
	
		if(noAccess) {
			OperationDetail noAccessOpDetail = new OperationDetail();
			noAccessOpDetail.setErrorCode(FAILURE_NO_ACCESS);
			results.add(noAccessOpDetail);
			return results;
		}
	
		// The browse manager for the destination's type decides ancestry, so a destination that
		// lies below the child is refused as circular.
		String desttype = ServiceUtils.getNormalizedType(pDestination);
		BrowseManager bman = 
			BrowseUtils.getBrowseManagerRegistry().getBrowseManagerForNormalizedType(desttype);
	
		// circular references are only checked once access has been confirmed
		if(BrowseUtils.isAncestor(pDestination, pChild, bman)) {
			OperationDetail od = new OperationDetail();
			od.setErrorCode(FAILURE_MOVE_MAKES_CIRCULAR_REFERENCE);
			results.add(od);
			return results;	
		}
		
		// When the destination is a site that the child is a member of, every other parent of the
		// child within that site is unlinked. The old parent is skipped here because the removal
		// below handles it.
		if(pDestination != null && ServiceUtils.isItemSite(pDestination) &&
			BrowseUtils.isSiteInIdList(pBrowseContextId, pDestination, pChild.getContextMemberships())) {
			// unlink from other parents belonging to the destination site
			String siteId = pDestination.getRepositoryId();
			List<RepositoryItem> allParents = BrowseUtils.getParents(pChild, pBrowseContextId);
			for(RepositoryItem siteParent : allParents) {
				if(siteParent == null) continue;
				if(siteParent.getContextMemberships() != null && 
					siteParent.getContextMemberships().contains(siteId)) {
					String siteParentURI = AssetUtils.createAssetURI(siteParent);
					if(siteParentURI.equals(pOldParentURI)) continue;
					
					OperationDetail od = new OperationDetail();
					fillOperationDetailForRemove(
						od, 
						pChild, 
						pChildURI,
						siteParent,
						siteParentURI,
						pBrowseContextId);
					results.add(od);
				}
			}
		}

		
		// try the add first, then decide whether the old parent link must be removed
	  OperationDetail addOd = null;
	  if(pDestination != null) {
	  	addOd = new OperationDetail();
	  	fillOperationDetailForAdd(
				addOd, 
				pChild, 
				pChildURI, 
				pDestination, 
				pDestinationURI, 
				pBrowseContextId);
			results.add(addOd);
		}
	 	
	  // Moving from P to D, where the link lives in a multi-valued property of D, queues add-to-D
	  // and remove-from-P. If the link is a single-valued property on the child, the add
	  // overwrites it and no remove is queued; with no destination the remove is still queued.
	  boolean needToRemove = true;

		if(StringUtils.isBlank(pOldParentURI))	{
			needToRemove = false;
		} else {
			if(addOd != null && addOd.getErrorCode() != null) {
				// the add failed, so keep the old link
				needToRemove = false;
			} else if(addOd != null) {
				// a single valued property is simply overwritten by the add,
				// a multi valued one needs the old link removed
				RepositoryItem assetToChange = 
				(RepositoryItem)AssetUtils.getAssetResolver().
					resolveAsset(addOd.getItemToChangeURI()).getAsset();
				DynamicPropertyDescriptor propDesc = 
					assetToChange.getItemDescriptor().getPropertyDescriptor(addOd.getPropertyToChange());
				needToRemove = propDesc.isMultiValued();
			}
		}
		if(needToRemove) {
			OperationDetail removeOd = new OperationDetail();
			RepositoryItem oldParent = getRepositoryItem(pOldParentURI);
			fillOperationDetailForRemove(
				removeOd, 
				pChild, 
				pChildURI,
			  oldParent,
			  pOldParentURI,
			  pBrowseContextId);
			results.add(removeOd);
		} 
		// Group ids are set as the loop goes. When it stops on a no-access detail, the single
		// replacement detail carries no group id.
		for(OperationDetail od : results) {
			if(FAILURE_NO_ACCESS.equals(od.getErrorCode())) {
				// any access failure replaces the whole result with a single no-access detail
				results = new ArrayList<OperationDetail>();
				OperationDetail noAccessOpDetail = new OperationDetail();
				noAccessOpDetail.setErrorCode(FAILURE_NO_ACCESS);
				results.add(noAccessOpDetail);
				return results;
			}
			od.setOpGroupId(opGroupId);
		}
		
		return results;
	}
		
	/**
	 * Creates an OperationDetail POJO that represents linking a single item to a parent. 
	 * May return error codes when failure occurs validating target changes
	 */
	public OperationDetail createOperationDetailForLink(
		RepositoryItem pChild,
		String pChildURI,
		RepositoryItem pParent,
		String pParentURI,
		String pBrowseContextId) 
	throws RepositoryException {
		// Checks run in a fixed order and the first one that fails sets the only error code: self
		// link, missing parent, parent site, child root, then circular ancestry. Only after all
		// pass is the add filled in.
		OperationDetail result = new OperationDetail();
		
		if(!(pChild instanceof RepositoryItem)) {
			throw new RepositoryException(AssetManagerResources.format("operation.link.childNotRepItem"));
		}
		
		// inspect and return appropriate error
		if(pChildURI.equals(pParentURI)) {
			// item to link is item target to link to
			result.setErrorCode(FAILURE_CANNOT_LINK_TO_SELF);
			return result;
		}
		
		if(pParent == null) {
			result.setErrorCode(FAILURE_CANNOT_LINK_TO_ROOT);
			return result;
		}
		// A parent that is a site already listed in the child's context memberships is also
		// refused with the link-to-root code.
		if(BrowseUtils.isSiteInIdList(pBrowseContextId, pParent, pChild.getContextMemberships())) {
			result.setErrorCode(FAILURE_CANNOT_LINK_TO_ROOT);
			return result;			
		}
		
		if(BrowseUtils.isRoot(pBrowseContextId, pChild, pParent.getContextMemberships())) {
			result.setErrorCode(FAILURE_CANNOT_LINK_FROM_ROOT);
			return result;
		}
		
		String type = ServiceUtils.getNormalizedType(pParent);
		BrowseManager bman = 
			BrowseUtils.getBrowseManagerRegistry().getBrowseManagerForNormalizedType(type);
		
		if(BrowseUtils.isAncestor(pParent, pChild, bman)) {
			result.setErrorCode(FAILURE_LINK_MAKES_CIRCULAR_REFERENCE);
			return result;	
		}
		
		fillOperationDetailForAdd(result, pChild, pChildURI, pParent, pParentURI, pBrowseContextId);
		
		return result;
	}

	/**
	 * Note that pOperationDetail may be modifed with error code in case of none added
	 * @param pOperationDetail OperationDetail object to modify with add operation details
	 * @throws RepositoryException
	 */
	public void fillOperationDetailForAdd(
			OperationDetail pOperationDetail, 
			RepositoryItem pChild, 
			String pChildURI, 
			RepositoryItem pParent,
			String pParentURI,
			String pBrowseContextId) 
	throws RepositoryException {
		
		// The relationship is looked up without a browse context, and its reverse-link flag
		// decides whether the child's property or the parent's property is edited.
		BrowseConfiguration.ParentChildPropertyRelationship rel = 
			BrowseUtils.getParentChildRelationship(pParent, pChild, null);
		
		if(rel != null && !StringUtils.isBlank(rel.getPropertyName())) {
			if(SecurityUtils.isReadonlyItem(pParent) || SecurityUtils.isReadonlyItem(pChild)) {
				pOperationDetail.setErrorCode(FAILURE_NO_ACCESS);
			} else {
				// For a reverse link the child holds the reference to the parent, so the child is
				// the item to change; otherwise the parent's property receives the child.
				if(rel.isReverseLink()) {
					pOperationDetail.setItemToChangeURI(pChildURI);
					// the right type of object to set into this property depends on its type
					// (repository item or repository ID)
					Object val = getUsableValue(pChild, rel.getPropertyName(), pParent);
					pOperationDetail.setValueToAdd(val);
				} else {
					pOperationDetail.setItemToChangeURI(pParentURI);
					// the right type of object to set into this property depends on its type
					// (repository item or repository ID)
					Object val = getUsableValue(pParent, rel.getPropertyName(), pChild);
					pOperationDetail.setValueToAdd(val);
				}
				pOperationDetail.setPropertyToChange(rel.getPropertyName());
				// set action to add
				pOperationDetail.setIsAdd(true);						
			}
		} else {
			// no link property was found between these items
			if(isLoggingError()) {
				logError(
					"Possible misconfiguration. Failure to find link property between " + 
					pParent + " to " + 
					pChild);
			}
			// Without a relationship no edit can be described, so the detail gets the unexpected
			// code and consolidation later skips it.
			pOperationDetail.setErrorCode(FAILURE_UNEXPECTED);
		}
	}
	
	/**
	 * Determine whether to store a string ID reference or full RepositoryItem in or out of a given property
	 * @throws RepositoryException
	 */
	public Object getUsableValue(
		RepositoryItem pItemToEdit,
		String pPropertyToEdit,
		RepositoryItem pItemToAdd) 
	throws RepositoryException {
		
		// A multi-valued property of strings, or a single string property, gets the item's
		// repository id; a property holding items gets the item itself. This keeps the contains
		// and equals checks in applyEdits comparing like with like.
		DynamicPropertyDescriptor propDesc = 
			pItemToEdit.getItemDescriptor().getPropertyDescriptor(pPropertyToEdit);
		
		if ((propDesc.isMultiValued() && String.class.isAssignableFrom(propDesc.getComponentPropertyType())) ||
				(!propDesc.isMultiValued() && String.class.isAssignableFrom(propDesc.getPropertyType()))) {
			return pItemToAdd.getRepositoryId();
		} else {
			return pItemToAdd;
		}
	}
	
	/**
	 * Note that pOperationDetail may be modifed with error code in case of none removed
	 * @throws RepositoryException
	 */
	public void fillOperationDetailForRemove(
		OperationDetail pOperationDetail, 
		RepositoryItem pChild, 
		String pChildURI, 
	  RepositoryItem pParent,
	  String pParentURI,
	  String pBrowseContextId) 
	throws RepositoryException {

		// Mirrors fillOperationDetailForAdd but marks the detail as a removal. The value to remove
		// is stored in the value-to-add field, and consolidation reads isAdd to put it on the
		// remove list.
		BrowseConfiguration.ParentChildPropertyRelationship rel = 
			BrowseUtils.getParentChildRelationship(pParent, pChild, null);
		
		if(rel != null && !StringUtils.isBlank(rel.getPropertyName())) {
	
			String type = ServiceUtils.getNormalizedType(pParent);
			
			BrowseManager bman = 
				BrowseUtils.getBrowseManagerRegistry().getBrowseManagerForNormalizedType(type);
			
			// Before access is checked, the detail is refused with the circular-reference code
			// when the browse manager reports the parent as an ancestor of the child.
			if(BrowseUtils.isAncestor(pParent, pChild, bman)) {
				pOperationDetail.setErrorCode(FAILURE_LINK_MAKES_CIRCULAR_REFERENCE);
				return;
			}
	
			if(SecurityUtils.isReadonlyItem(pParent) || SecurityUtils.isReadonlyItem(pChild)) {
				pOperationDetail.setErrorCode(FAILURE_NO_ACCESS);
			} else {
				if(rel.isReverseLink()) {
					pOperationDetail.setItemToChangeURI(pChildURI);
					Object val = getUsableValue(pChild, rel.getPropertyName(), pParent);
					pOperationDetail.setValueToAdd(val);
				} else {
					pOperationDetail.setItemToChangeURI(pParentURI);
					Object val = getUsableValue(pParent, rel.getPropertyName(), pChild);
					pOperationDetail.setValueToAdd(val);
				}
				pOperationDetail.setPropertyToChange(rel.getPropertyName());
				// set action to remove
				pOperationDetail.setIsAdd(false);						
			}
		} else {
			// no link property was found between these items
			if(isLoggingError()) {
				logError(
					"Possible misconfiguration. Failure to find link property between " + 
					pParent + " to " + 
					pChild);
			}
			pOperationDetail.setErrorCode(FAILURE_UNEXPECTED);
		}
	}




	/**
	 * One intended edit: which asset, which property, which value, and whether to add or remove
	 * it, plus error and warning codes and the id used to group related edits. A non-blank error
	 * code keeps it out of consolidation, and applyEdits sets the warning when the edit turned out
	 * to be a no-op.
	 */
	public class OperationDetail {
		String mItemToChangeURI;
		String mPropertyToChange;
		/**
		 * Holds the value for additions and removals alike; mIsAdd says which.
		 */
		Object mValueToAdd;
		String mErrorCode;
		String mWarningCode;
		boolean mIsAdd = false;
		/**
		 * The subject URI for unlink-all, child_destination for moves, and unset for link, unlink
		 * and duplicate.
		 */
		String mOpGroupId;
		
		public String getItemToChangeURI() {
			return mItemToChangeURI;
		}
		public void setItemToChangeURI(String pItemToChangeURI) {
			mItemToChangeURI = pItemToChangeURI;
		}
		public String getPropertyToChange() {
			return mPropertyToChange;
		}
		public void setPropertyToChange(String pPropertyToChange) {
			mPropertyToChange = pPropertyToChange;
		}
		public Object getValueToAdd() {
			return mValueToAdd;
		}
		public void setValueToAdd(Object pValueToAdd) {
			mValueToAdd = pValueToAdd;
		}
		public String getErrorCode() {
			return mErrorCode;
		}
		public void setErrorCode(String pErrorCode) {
			mErrorCode = pErrorCode;
		}
		public String getWarningCode() {
			return mWarningCode;
		}
		public void setWarningCode(String pWarningCode) {
			mWarningCode = pWarningCode;
		}
		public boolean getIsAdd() {
			return mIsAdd;
		}
		public void setIsAdd(boolean pIsAdd) {
			mIsAdd = pIsAdd;
		}
		public String getOpGroupId() {
			return mOpGroupId;
		}
		public void setOpGroupId(String pOpGroupId) {
			mOpGroupId = pOpGroupId;
		}
	}
	
	/**
	 * One item - one property - all values to add and remove for the item and property,
	 * so the property can be updated only once.
	 *
	 */
	public class ConsolodatedOperationDetail {
		List<Object> mItemsToAdd; //values of OperationDetails where add=true
		List<Object> mItemsToRemove;  //values of OperationDetails where add=false
		// keep this to pass warning message to for already (un)linked warnings
		// should have <object to add or remove, OperationDetail object with warning>
		Map<Object, OperationDetail> mOperationDetails;
		public List<Object> getItemsToAdd() {
			return mItemsToAdd;
		}
		public void setItemsToAdd(List<Object> pItemsToAdd) {
			mItemsToAdd = pItemsToAdd;
		}
		public List<Object> getItemsToRemove() {
			return mItemsToRemove;
		}
		public void setItemsToRemove(List<Object> pItemsToRemove) {
			mItemsToRemove = pItemsToRemove;
		}
		public Map<Object, OperationDetail> getOperationDetails() {
			return mOperationDetails;
		}
		public void setOperationDetails(Map<Object, OperationDetail> pOperationDetails) {
			mOperationDetails = pOperationDetails;
		}
		/**
		 * The lists are created on first use, and the value goes to the add or remove list by
		 * isAdd. The map is keyed by that value so applyEdits can find the detail to warn; two
		 * details with the same value keep both list entries, but only the later one stays in the
		 * map.
		 */
		public void addOperationDetail(OperationDetail pOpDetail) {
			if(getItemsToAdd() == null)
				setItemsToAdd(new ArrayList<Object>());
			if(getItemsToRemove() == null)
				setItemsToRemove(new ArrayList<Object>());
			
			if(pOpDetail.getIsAdd())
				getItemsToAdd().add(pOpDetail.getValueToAdd());
			if(!pOpDetail.getIsAdd())
				getItemsToRemove().add(pOpDetail.getValueToAdd());
			if(getOperationDetails() == null) {
				setOperationDetails(new HashMap<Object, OperationDetail>());
			}			
			getOperationDetails().put(pOpDetail.getValueToAdd(), pOpDetail);
		}
	}
	
	/**
	 * Return edits by URI (map key), by property to edit, by consolodated operation (several props/objects can be added or removed)
	 */
	public Map<String, Map<String, ConsolodatedOperationDetail>> consolodateOperationDetails(
		List<OperationDetail> pOperationDetails) {
		// Three details that add x and y to parent P's property c and remove z from it collapse
		// into one entry: P, then c, then adds [x, y] and removes [z].
		Map<String, Map<String, ConsolodatedOperationDetail>> consolodatedEdits = 
			new HashMap<String, Map<String, ConsolodatedOperationDetail>>();
		for(OperationDetail opDetail : pOperationDetails) {
			if(!StringUtils.isBlank(opDetail.getErrorCode())) {
				// there was a pre-existing error with this change
				continue;
			}
			String uri = opDetail.getItemToChangeURI();
			Map<String, ConsolodatedOperationDetail> oneItemEdits = consolodatedEdits.get(uri);
			if(oneItemEdits == null) {
				oneItemEdits = new HashMap<String, ConsolodatedOperationDetail>();
				consolodatedEdits.put(uri, oneItemEdits);
			}
			String propName = opDetail.getPropertyToChange();
			
			ConsolodatedOperationDetail cod = oneItemEdits.get(propName);
			if(cod == null) {
				cod = new ConsolodatedOperationDetail();
				oneItemEdits.put(propName, cod);
			}
			cod.addOperationDetail(opDetail);
		}

		return consolodatedEdits;
	}
	
}
