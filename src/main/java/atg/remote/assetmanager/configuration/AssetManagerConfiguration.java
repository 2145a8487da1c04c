package atg.remote.assetmanager.configuration;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * An AssetManagerConfiguration object holds configuration data for the Asset Manager.
 */
public class AssetManagerConfiguration extends GenericService
{

	//-------------------------------------
	/** Class version string. */
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/AssetManagerConfiguration.java#2 $$Change: 651448 $";

	// Default values for properties.
	public static final String DEFAULT_VIEW_MAPPING_FACTORY_PATH = "/atg/web/viewmapping/DefaultViewMappingFactory";
	/**
	 * The name and mode defaults go together: the mode "AssetManager.default" begins with the name
	 * "AssetManager". Change both if either changes.
	 */
	public static final String DEFAULT_VIEW_MAPPING_NAME = "AssetManager";
	/**
	 * The mode is a separate property and can be overridden without changing the mapping name.
	 */
	public static final String DEFAULT_VIEW_MAPPING_MODE = "AssetManager.default";

	//-------------------------------------
	// Property: TaskConfigurationManager
	//-------------------------------------
	protected ConfigurationManager mTaskConfigurationManager;

	/**
	 * Returns the ConfigurationManager for AssetManager Task configurations.
	 *
	 * @return The ConfigurationManager for AssetManager Task configurations.
	 */
	public ConfigurationManager getTaskConfigurationManager()
	{
		// This is null until the property is configured. doStartService does not check it, so
		// callers must handle null.
		return mTaskConfigurationManager;
	}

	/**
	 * Sets the ConfigurationManager for AssetManager Task configurations.
	 *
	 * @param pTaskConfigurationManager The ConfigurationManager for
	 *   AssetManager Task configurations.
	 */
	public void setTaskConfigurationManager(
			ConfigurationManager pTaskConfigurationManager)
	{
		// The reference is stored as given, with no copy and no validation.
		mTaskConfigurationManager = pTaskConfigurationManager;
	}

	//-------------------------------------
	// Property: HeaderUtilitiesMenu
	//-------------------------------------
	protected Map<String, String> mHeaderUtilitiesMenu = 
			new HashMap<String, String>();

	/**
	 * Returns the menu entries to display in the Asset Management Application
	 * header for "Utilities" operations.
	 *
	 * @return The menu entries to display in the Asset Management Application
	 *   header for "Utilities" operations.
	 */
	public Map<String, String> getHeaderUtilitiesMenu()
	{
		// This returns the live map, not a copy. Changes made by a caller alter this component's
		// menu.
		return mHeaderUtilitiesMenu;
	}

	/**
	 * Sets the menu entries to display in the Asset Management Application
	 * header for "Utilities" operations.
	 *
	 * @param pHeaderUtilitiesMenu The menu entries to display in the Asset
	 *   Management Application header for "Utilities" operations.
	 */
	public void setHeaderUtilitiesMenu(Map<String, String> pHeaderUtilitiesMenu)
	{
		// The reference is stored as given. Passing null replaces the default empty map, so the
		// getter can then return null.
		mHeaderUtilitiesMenu = pHeaderUtilitiesMenu;
	}

	//-------------------------------------
	// Property: ViewMappingFactoryPath
	//-------------------------------------
	protected String mViewMappingFactoryPath = DEFAULT_VIEW_MAPPING_FACTORY_PATH;

	/**
	 * Returns the component path of the view mapping factory to use when
	 * calculating view mappings.
	 *
	 * @return The component path of the view mapping factory to use when
	 *   calculating view mappings.
	 */
	public String getViewMappingFactoryPath()
	{
		// This returns DEFAULT_VIEW_MAPPING_FACTORY_PATH unless a different path was set.
		return mViewMappingFactoryPath;
	}

	/**
	 * Sets the component path of the view mapping factory to use when
	 * calculating view mappings.
	 *
	 * @param pViewMappingFactoryPath The component path of the view mapping
	 *   factory to use when calculating view mappings.
	 */
	public void setViewMappingFactoryPath(String pViewMappingFactoryPath)
	{
		// A null or empty path is accepted here without checking and replaces the default.
		mViewMappingFactoryPath = pViewMappingFactoryPath;
	}

	//-------------------------------------
	// Property: ViewMappingName
	//-------------------------------------
	protected String mViewMappingName = DEFAULT_VIEW_MAPPING_NAME;

	/**
	 * Returns the name of the ViewMapping to use when calculating view
	 * mappings.
	 *
	 * @return The name of the ViewMapping to use when calculating view
	 *   mappings.
	 */
	public String getViewMappingName()
	{
		// This returns DEFAULT_VIEW_MAPPING_NAME unless a different name was set.
		return mViewMappingName;
	}

	/**
	 * Sets the name of the ViewMapping to use when calculating view mappings.
	 *
	 * @param pViewMappingName The name of the ViewMapping to use when
	 *   calculating view mappings.
	 */
	public void setViewMappingName(String pViewMappingName)
	{
		// Nothing is validated here, so null overrides the default name.
		mViewMappingName = pViewMappingName;
	}

	//-------------------------------------
	// Property: ViewMappingMode
	//-------------------------------------
	protected String mViewMappingMode = DEFAULT_VIEW_MAPPING_MODE;

	/**
	 * Returns the view mapping mode to use when calculating view mappings.
	 *
	 * @return The view mapping mode to use when calculating view mappings.
	 */
	public String getViewMappingMode()
	{
		// This returns DEFAULT_VIEW_MAPPING_MODE unless a different mode was set.
		return mViewMappingMode;
	}

	/**
	 * Sets the view mapping mode to use when calculating view mappings.
	 *
	 * @param pViewMappingMode The view mapping mode to use when calculating
	 *   view mappings.
	 */
	public void setViewMappingMode(String pViewMappingMode)
	{
		// Nothing is validated here, so null overrides the default mode.
		mViewMappingMode = pViewMappingMode;
	}

	//-------------------------------------
	// doStartService
	//-------------------------------------

	/**
	 * Called to initialize object after properties have been configured and
	 * prior to the object distributing any events.
	 *
	 * @throws ServiceException if object could not start and always be
	 *   non-operational (usually due to a mis-configuration).
	 */
	@Override
	public void doStartService() throws ServiceException
	{
	}

}
