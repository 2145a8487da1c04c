/*
 * Keeps per-session lookup tables for an asset manager, each a HashMap keyed by an id string:
 * asset editor info by editor id, browse and find contexts by context id, and current navigator
 * names by context id. Each add method puts an entry, each get method looks one up, and the browse
 * and find remove methods drop one. The setters replace a whole table, and the getters hand out
 * the live map.
 */
package atg.remote.assetmanager.common.service;

import atg.remote.assetmanager.browse.service.BrowseContext;
import atg.remote.assetmanager.editor.service.AssetEditorInfo;
import atg.remote.assetmanager.find.service.FindContext;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds information about an asset manager
 */
public class ApplicationInfo
{

	public static String CLASS_VERSION = "$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/common/service/ApplicationInfo.java#2 $$Change: 651448 $";
  /**
   * Default constructor
   */
  public ApplicationInfo(){}

  //---------------------------------------
  /**
   * Set the InfoPerAssetEditor property.
   */
	protected Map<String, AssetEditorInfo> mInfoPerAssetEditor = new HashMap<String, AssetEditorInfo>();

  /**
   * The passed map becomes the live table, so later add and get calls work on it directly; passing
   * null makes them throw NullPointerException.
   */
  public void setInfoPerAssetEditor(Map<String, AssetEditorInfo> pInfoPerAssetEditor)
	{
		mInfoPerAssetEditor = pInfoPerAssetEditor;
	}

  /**
   * Get the InfoPerAssetEditor property.
   */
  public Map<String, AssetEditorInfo> getInfoPerAssetEditor()
	{
		return mInfoPerAssetEditor;
	}

  /**
   * A second add with the same id replaces the earlier info; HashMap also accepts a null id.
   */
  public void addAssetEditorInfo(String pAssetEditorId, AssetEditorInfo pAssetEditorInfo)
  {
    mInfoPerAssetEditor.put(pAssetEditorId, pAssetEditorInfo);
  }

  public AssetEditorInfo getAssetEditorInfo(String pAssetEditorId)
  {
    // Returns null both for an unknown id and for an id stored with a null value.
    return mInfoPerAssetEditor.get(pAssetEditorId);
  }

   //---------------------------------------
  /**
   * Set the InfoPerBrowseContext property.
   */
	protected Map<String, BrowseContext> mInfoPerBrowseContext = new HashMap<String, BrowseContext>();

  public void setInfoPerBrowseContext(Map<String, BrowseContext> pInfoPerBrowseContext)
	{
		mInfoPerBrowseContext = pInfoPerBrowseContext;
	}

  /**
   * Get the InfoPerBrowseContext property.
   */
  public Map<String, BrowseContext> getInfoPerBrowseContext()
	{
		return mInfoPerBrowseContext;
	}

  public void addBrowseContext(String pBrowseContextId, 
                                BrowseContext pBrowseContext)
  {
    // Registering an existing id overwrites the previous context.
    mInfoPerBrowseContext.put(pBrowseContextId, pBrowseContext);
  }

  public void removeBrowseContext(String pBrowseContextId)
  {
    // Removing an id that is not present leaves the map unchanged.
    mInfoPerBrowseContext.remove(pBrowseContextId);
  }

  public BrowseContext getBrowseContext(String pBrowseContextId)
  {
    return mInfoPerBrowseContext.get(pBrowseContextId);
  }


  //---------------------------------------
  /**
   * Set the InfoPerFindContext property.
   */
	protected Map<String, FindContext> mInfoPerFindContext = new HashMap<String, FindContext>();

	public void setInfoPerFindContext(Map<String, FindContext> pInfoPerFindContext)
	{
		mInfoPerFindContext = pInfoPerFindContext;
	}

	/**
	 * Get the InfoPerFindContext property.
	 */
	public Map<String, FindContext> getInfoPerFindContext()
	{
		return mInfoPerFindContext;
	}

	public void addFindContext(String pFindContextId,
													FindContext pFindContext)
	{
		// As with browse contexts, a repeated id replaces the stored context.
		mInfoPerFindContext.put(pFindContextId, pFindContext);
	}

	public void removeFindContext(String pFindContextId)
	{
		mInfoPerFindContext.remove(pFindContextId);
	}

	public FindContext getFindContext(String pFindContextId)
	{
		return mInfoPerFindContext.get(pFindContextId);
	}


	//---------------------------------------
  /**
   * The InfoPerCurrentNavigatorName property.
   */
	protected Map<String, String> mInfoPerCurrentNavigatorName = new HashMap<String, String>();

	/**
	 * There is no lookup by id for navigator names, so callers read this live map.
	 */
	public Map<String, String> getInfoPerCurrentNavigatorName()
	{
		return mInfoPerCurrentNavigatorName;
	}

  /**
   * Keeps one name per context id; a later call for the same id replaces it.
   */
  public void addCurrentNavigatorName(String pContextId, String pCurrentNavigatorName)
  {
    mInfoPerCurrentNavigatorName.put(pContextId, pCurrentNavigatorName);
  }
}
