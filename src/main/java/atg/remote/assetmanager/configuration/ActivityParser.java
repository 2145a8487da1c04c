package atg.remote.assetmanager.configuration;

import atg.nucleus.ServiceException;

import org.w3c.dom.Element;

/**
 * Parser that reads an <code>&lt;activity&gt;</code> configuration element.
 */
public class ActivityParser extends TaskParser
{
	/** Class version string. */
	public static final String CLASS_VERSION =
		"$Id: //product/BCC/version/10.0.3/src/classes/atg/remote/assetmanager/configuration/ActivityParser.java#2 $$Change: 651448 $";

	//-------------------------------------------------------------------------
	// Parsing methods
	//-------------------------------------------------------------------------

	/**
	 * Parses the key properties of an Asset Manager Activity configuration.
	 *
	 * @param pParent The parent DOM element for the key properties.
	 * @param pTask The TaskConfiguration to populate.
	 *
	 * @return A String containing the activity ID.
	 *
	 * @throws ServiceException If an error occurs while parsing.
	 */
	@Override
	protected String parseKeyProperties(Element pParent,
			TaskConfiguration pTask) throws ServiceException {

		// The activity-id element is parsed into the task under PROPERTY_ACTIVITY_ID before the ID
		// is read back, so this call must come first.
		parseStringProperty(pParent, ConfigurationConstants.TAG_ACTIVITY_ID,
				pTask, ConfigurationConstants.PROPERTY_ACTIVITY_ID);

		// The ID is taken from the task rather than from the DOM element, so it reflects whatever
		// the call above stored.
		return pTask.getActivityId();
	}

}
