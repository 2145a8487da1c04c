package atg.remote.assetmanager.common.service;

import atg.nucleus.GenericService;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.controlcenter.service.ApplicationContext;
import atg.repository.Repository;
import atg.repository.RepositoryItemDescriptor;
import atg.web.viewmapping.MappedItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * <code>SessionInfo</code> is used to handle asset editor cache.
 */
public class SessionInfo extends GenericService {

	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/SessionInfo.java#2 $$Change: 651448 $";

	/**
	 * Absolute component path of this service, matching the package and class name.
	 */
	public static final String SESSION_INFO_PATH="/atg/remote/assetmanager/common/service/SessionInfo";

	// ////////////////////////////////////////////////////////////////////////
	//
	// property: currentWindowId
	//
	// ////////////////////////////////////////////////////////////////////////

	protected String mCurrentWindowId;

	public void setCurrentWindowId(String pCurrentWindowId) {
		mCurrentWindowId = pCurrentWindowId;
	}

	public String getCurrentWindowId() {
		return mCurrentWindowId;
	}

	// ////////////////////////////////////////////////////////////////////////
	//
	// property: infoPerApplication
	//
	// ////////////////////////////////////////////////////////////////////////

	protected Map<String, ApplicationInfo> mInfoPerApplication = new HashMap<String, ApplicationInfo>();

	/**
	 * @param pInfoPerApplication the mInfoPerApplication to set
	 */
	public void setInfoPerApplication(Map<String, ApplicationInfo> pInfoPerApplication) {
		// The map set here must accept put, because getCurrentApplicationInfo writes newly created
		// entries into it.
		mInfoPerApplication = pInfoPerApplication;
	}

	/**
	 * @return the mInfoPerApplication
	 */
	public Map<String, ApplicationInfo>  getInfoPerApplication() {
		return mInfoPerApplication;
	}

	/**
	 * Gets the ApplicationInfo for the current application.
	 * @return the existing ApplicationInfo for the current application, or a newly created and registered one if none exists.
	 */
	public ApplicationInfo getCurrentApplicationInfo() {
		// Entries are keyed by the application id read at call time, so one session keeps a
		// separate ApplicationInfo per application. A null id is a valid HashMap key and gives a
		// single shared entry.
		ApplicationInfo appInfo = getInfoPerApplication().get(getApplicationKey());
		if (appInfo == null) {
			appInfo = new ApplicationInfo();
			// Registering the new instance makes later calls for the same application return this
			// object instead of a fresh one.
			addCurrentApplicationInfo(appInfo);
		}
		return appInfo;
	}
	
	/**
	 * Adds the application info for the current application to the SessionInfo's
	 * ApplicationInfo map.
	 * @param pApplicationInfo The ApplicationInfo to add.
	 */
	public void addCurrentApplicationInfo(ApplicationInfo pApplicationInfo) {
		// Replaces any entry already stored for the current application.
		getInfoPerApplication().put(getApplicationKey(), pApplicationInfo);
	}
	
	// ////////////////////////////////////////////////////////////////////////
	//
	// property: mappedItemCache
	//
	// ////////////////////////////////////////////////////////////////////////
	protected Map<String, MappedItem> mMappedItemCache = new HashMap<String, MappedItem> ();

	/**
	 * @param pMappedItemCache the mMappedItemCache to set
	 */
	public void setMappedItemCache(Map<String, MappedItem> pMappedItemCache) {
		// The replacement map is used as is, so the caller decides its contents.
		mMappedItemCache = pMappedItemCache;
	}

	/**
	 * @return the mMappedItemCache
	 */
	public Map<String, MappedItem> getMappedItemCache() {
		return mMappedItemCache;
	}
	
	// ////////////////////////////////////////////////////////////////////////
	//
	// property: mappedItemCacheExcludedRepositories
	//
	// ////////////////////////////////////////////////////////////////////////

	protected List<String> mMappedItemCacheExcludedRepositories = new ArrayList<String>();

	public void setMappedItemCacheExcludedRepositories(
			List<String> pMappedItemCacheExcludedRepositories) {
		mMappedItemCacheExcludedRepositories = pMappedItemCacheExcludedRepositories;
	}

	public List<String> getMappedItemCacheExcludedRepositories() {
		return mMappedItemCacheExcludedRepositories;
	}	

	/**
	 * Get the application key of the current session.
	 * @return The application key
	 */
	public String getApplicationKey(){
		// The key is not stored; each call asks ApplicationContext, so the result follows
		// whichever application is current.
		return ApplicationContext.getCurrentApplicationId();
	}

	/**
	 * Determine if there is a WorkingProject active. Always returns <code>true</code>.
	 * @return <code>true</code>
	 */
	public boolean isProjectInContext() {
		return true;
	}

	/**
	 * Determines whether or not the data for the project in the session is editable.
	 * Always returns <code>true</code>.
	 * @return <code>true</code>
	 */
	public boolean isProjectEditable() {
		return true;
	}

	/**
	 * Determines whether or not the data of the specified repository item descriptor is editable.
	 * Always returns <code>true</code>.
	 * @return <code>true</code>
	 */
	public boolean isDataEditable(RepositoryItemDescriptor pItemDescriptor) {
		return true;
	}

	/////////////////////////////
	// Repository overloads
	/////////////////////////////
	public boolean isDataEditable(Repository pRepository) {
		// Like the other overloads, this always reports the data as editable.
		return true;
	}

	/**
	 * Determine whether or not the data for the given types obtained from the given repository is editable.
	 * Always returns <code>true</code>.
	 * @param pRepository The repository containing the data.
	 * @param pItemTypes A possibly <code>null</code> <code>List</code> of item types that exist in the 
	 *                   given repository.
	 * @return <code>true</code>
	 */
	public boolean isDataEditable(Repository pRepository, List<String> pItemTypes) {
		return true;
	}
	
	/**
	 * Debug dump to standard output. It walks every application's asset editor entries, printing
	 * each key and value.
	 */
	public void printCache() {
		System.out.println("Cache for SessionInfo " + getAbsoluteName());
		Set<Map.Entry<String, ApplicationInfo>> infoPerApps = mInfoPerApplication.entrySet();
		for (Map.Entry<String, ApplicationInfo> appInfoEntry : infoPerApps) {
			System.out.println("  ApplicationInfo for application with key: '" + appInfoEntry.getKey() + "'");
			ApplicationInfo appInfo = appInfoEntry.getValue();
			Map<String, AssetEditorInfo> infoPerAssetEditor = appInfo.getInfoPerAssetEditor();
			Set<Map.Entry<String, AssetEditorInfo>> assetEditorInfos = infoPerAssetEditor.entrySet();
			for(Map.Entry<String, AssetEditorInfo> assetEditorInfoEntry : assetEditorInfos){
				System.out.println("     AssetEditorInfo for asset editor with key: " + assetEditorInfoEntry.getKey());
				System.out.println("                                         value: " + assetEditorInfoEntry.getValue());
			}
		}
	}
}
