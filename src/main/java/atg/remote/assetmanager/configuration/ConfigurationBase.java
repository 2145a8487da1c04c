package atg.remote.assetmanager.configuration;

import atg.nucleus.GenericService;
import atg.nucleus.ServiceException;

import java.util.HashMap;
import java.util.Map;

/**
 * A configuration base object.
 */
public class ConfigurationBase
{
	/** Class version string. */
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ConfigurationBase.java#2 $$Change: 651448 $";

	//-------------------------------------
	// Property: ConfigurationParser
	//-------------------------------------
	protected ConfigurationParser mConfigurationParser;

	/**
	 * Returns the parser that created this object.
	 *
	 * @return The parser that created this object.
	 */
	public ConfigurationParser getConfigurationParser()
	{
		// This is null unless the creating parser set it.
		return mConfigurationParser;
	}

	/**
	 * Sets the parser that created this object.
	 *
	 * @param pConfigurationParser The parser that created this object.
	 */
	public void setConfigurationParser(ConfigurationParser pConfigurationParser)
	{
		// The reference is stored as given.
		mConfigurationParser = pConfigurationParser;
	}

	//-------------------------------------
	// Property: Parent
	//-------------------------------------
	protected Object mParent;

	/**
	 * Returns the parent configuration object, if any.
	 *
	 * @return The parent configuration object, if any.
	 */
	public Object getParent()
	{
		// The parent is typed as Object, so callers must cast it. It is null when no parent was
		// set.
		return mParent;
	}

	/**
	 * Sets the parent configuration object, if any.
	 *
	 * @param pParent The parent configuration object, if any.
	 */
	public void setParent(Object pParent)
	{
		// Any object is accepted, and its type is not checked.
		mParent = pParent;
	}

	//-------------------------------------
	// Property: Properties
	//-------------------------------------
	protected Map<String, Object> mProperties = new HashMap<String, Object>();

	/**
	 * Returns the configuration properties collected from the Asset Manager
	 * configuration.
	 *
	 * @return The configuration properties collected from the Asset Manager
	 *   configuration.
	 */
	public Map<String, Object> getProperties()
	{
		// This returns the live map, not a copy. Changes made through it alter this object's
		// properties.
		return mProperties;
	}

	/**
	 * Sets the configuration properties collected from the Asset Manager
	 * configuration.
	 *
	 * @param pProperties The configuration properties collected from the
	 *   Asset Manager configuration.
	 */
	public void setProperties(Map<String, Object> pProperties)
	{
		// The reference is stored as given. Passing null replaces the default empty map, so
		// getProperties can then return null.
		mProperties = pProperties;
	}

	/**
	 * Returns the configuration objects for child elements, if any.
	 *
	 * May be null.
	 *
	 * @return The configuration objects for child elements, if any.
	 */
	public Map getChildren()
	{
		// The base class always returns null. Callers must check for null before iterating.
		return null;
	}

	//-------------------------------------
	// initialize
	//-------------------------------------

	/**
	 * Performs any post-parsing initialization.
	 *
	 * @param pService The GenericService.
	 *
	 * @throws ServiceException If this object could not be initialized.
	 */
	public void initialize(GenericService pService) throws ServiceException
	{

	}

}
